/*
 * Reads and writes GBMStrategyTransactions as JSON through LoganSquare's JsonMapper contract.
 * Every field goes through GBMStrategyTransaction's mapper. parse and serialize only forward to
 * the static _parse and _serialize, so other mappers can call those directly on a shared parser or
 * generator.
 */
package com.gallavan.webapi.GBMTypes;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class GBMStrategyTransactions$$JsonObjectMapper extends JsonMapper<GBMStrategyTransactions> {
  @Override
  public GBMStrategyTransactions parse(JsonParser jsonParser) throws IOException {
    return _parse(jsonParser);
  }

  public static GBMStrategyTransactions _parse(JsonParser jsonParser) throws IOException {
    GBMStrategyTransactions instance = new GBMStrategyTransactions();
    // A parser that has not been advanced yet has no current token, so it is stepped once onto the
    // first one.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Any value other than an object gives null, not an empty instance. An array is skipped
    // together with its children.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();

      parseField(instance, fieldName, jsonParser);
      // If parseField left an unknown nested object or array unread, this moves past it, so the
      // next nextToken lands on the following field name. On a scalar it does nothing.
      jsonParser.skipChildren();
    }
    return instance;
  }

  /**
   * All fields are inherited, so the parent's mapper reads them.
   */
  public static void parseField(GBMStrategyTransactions instance, String fieldName, JsonParser jsonParser) throws IOException {
    GBMStrategyTransaction$$JsonObjectMapper.parseField(instance, fieldName, jsonParser);
  }

  @Override
  public void serialize(GBMStrategyTransactions object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    _serialize(object, jsonGenerator, writeStartAndEnd);
  }

  public static void _serialize(GBMStrategyTransactions object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // false, because the object's braces are written here and the parent's fields must go inside
    // this same object.
    GBMStrategyTransaction$$JsonObjectMapper._serialize(object, jsonGenerator, false);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
