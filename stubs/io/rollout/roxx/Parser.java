// Stand-in for Rox's Parser (io.rollout.rox SDK): the condition parser handed to remote variables.
package io.rollout.roxx;

public class Parser {
}
