// Stand-in for the Optional that the Rox SDK carries (io.rollout.com.google.common.base): a value that may be absent.
package io.rollout.com.google.common.base;

public final class Optional<T> {

    private static final Optional<Object> ABSENT = new Optional<>(null);

    private final T value;

    private Optional(T value) {
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    public static <T> Optional<T> absent() {
        return (Optional<T>) ABSENT;
    }

    public static <T> Optional<T> of(T value) {
        return new Optional<>(value);
    }

    public boolean isPresent() {
        return value != null;
    }

    public T get() {
        return value;
    }
}
