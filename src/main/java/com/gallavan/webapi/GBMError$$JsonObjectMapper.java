/*
 * Reads and writes a GBMError as JSON through Jackson's streaming parser and generator, as
 * LoganSquare's JsonMapper for that class. Parsing walks the tokens of one object, passes each key
 * with its value to parseField, and skips any nested value before it moves on. Serializing writes
 * each non-null field as a string, with or without the enclosing braces. The public parse and
 * serialize methods only delegate to the static versions.
 */
package com.gallavan.webapi;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class GBMError$$JsonObjectMapper extends JsonMapper<GBMError> {
  @Override
  public GBMError parse(JsonParser jsonParser) throws IOException {
    return _parse(jsonParser);
  }

  public static GBMError _parse(JsonParser jsonParser) throws IOException {
    GBMError instance = new GBMError();
    // A parser that has not read anything yet is moved to its first token, so this works both on a
    // fresh parser and on one already placed on the object.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Any value that is not an object, such as a JSON null or an array, is skipped whole and gives
    // null rather than an error with default fields.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      // Moves from the key to its value, so that parseField reads the value and not the key.
      jsonParser.nextToken();

      parseField(instance, fieldName, jsonParser);
      // If the value was an object or an array, this moves past its end so that the next token the
      // loop reads is a key. A scalar value is left as it is.
      jsonParser.skipChildren();
    }
    return instance;
  }

  /**
   * Unknown keys are ignored, so a body with other keys keeps the defaults. A number is read as
   * its text, e.g. 1002 gives "1002".
   */
  public static void parseField(GBMError instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("ErrorCode".equals(fieldName)) {
      instance.ErrorCode = jsonParser.getValueAsString(null);
    } else if ("ErrorMessage".equals(fieldName)) {
      instance.ErrorMessage = jsonParser.getValueAsString(null);
    } else if ("EventId".equals(fieldName)) {
      instance.EventId = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(GBMError object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    _serialize(object, jsonGenerator, writeStartAndEnd);
  }

  public static void _serialize(GBMError object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // Passing false lets the three fields be written into an object the caller has already opened.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Null fields are left out rather than written as null. The defaults "0", "" and "0" are not
    // null, so a new GBMError writes all three keys.
    if (object.ErrorCode != null) {
      jsonGenerator.writeStringField("ErrorCode", object.ErrorCode);
    }
    if (object.ErrorMessage != null) {
      jsonGenerator.writeStringField("ErrorMessage", object.ErrorMessage);
    }
    if (object.EventId != null) {
      jsonGenerator.writeStringField("EventId", object.EventId);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
