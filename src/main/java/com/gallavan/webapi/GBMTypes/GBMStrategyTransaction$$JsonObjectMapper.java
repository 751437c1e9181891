/*
 * Converts a GBMStrategyTransaction to and from JSON with Jackson's streaming parser and
 * generator, behind LoganSquare's JsonMapper interface. Reading goes from parse to _parse, which
 * walks the tokens of one object and passes each key and its value to parseField. Writing goes
 * from serialize to _serialize, which emits every numeric field and only the string fields that
 * are not null. Fields whose keys are missing in the input keep the defaults set by the model's
 * own initializers.
 */
package com.gallavan.webapi.GBMTypes;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class GBMStrategyTransaction$$JsonObjectMapper extends JsonMapper<GBMStrategyTransaction> {
  @Override
  public GBMStrategyTransaction parse(JsonParser jsonParser) throws IOException {
    return _parse(jsonParser);
  }

  public static GBMStrategyTransaction _parse(JsonParser jsonParser) throws IOException {
    GBMStrategyTransaction instance = new GBMStrategyTransaction();
    // A parser that has not been advanced yet has no current token, so it is stepped once to reach
    // the top-level value; when this is called for a nested object the parser already sits on
    // START_OBJECT.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A JSON null or array here gives null instead of an instance; skipChildren consumes an array
    // so the caller's stream stays aligned on the next token.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    // Each pass lands on a FIELD_NAME, reads the key, then advances to that key's value before
    // dispatching.
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();

      parseField(instance, fieldName, jsonParser);
      // After a scalar has been read this does nothing; for an unknown key holding an object or
      // array it jumps to the matching end, so the next nextToken lands on the following key.
      jsonParser.skipChildren();
    }
    return instance;
  }

  public static void parseField(GBMStrategyTransaction instance, String fieldName, JsonParser jsonParser) throws IOException {
    // Keys match exactly and case-sensitively; an unknown key changes nothing. Jackson's numeric
    // getters coerce values, so "12" as a string yields 12, and null or non-numeric text yields 0.
    if ("amount".equals(fieldName)) {
      instance.amount = jsonParser.getValueAsDouble();
    } else if ("bankAccountId".equals(fieldName)) {
      instance.bankAccountId = jsonParser.getValueAsInt();
    } else if ("bankId".equals(fieldName)) {
      instance.bankId = jsonParser.getValueAsInt();
    } else if ("bankName".equals(fieldName)) {
      // getValueAsString(null) returns null for a JSON null or a container, so "bankName": null
      // replaces the "" default with null.
      instance.bankName = jsonParser.getValueAsString(null);
    } else if ("contractId".equals(fieldName)) {
      instance.contractId = jsonParser.getValueAsInt();
    } else if ("creationDate".equals(fieldName)) {
      instance.creationDate = jsonParser.getValueAsString(null);
    } else if ("description".equals(fieldName)) {
      instance.description = jsonParser.getValueAsString(null);
    } else if ("firstDepositDate".equals(fieldName)) {
      instance.firstDepositDate = jsonParser.getValueAsString(null);
    } else if ("firstDepositDay".equals(fieldName)) {
      instance.firstDepositDay = jsonParser.getValueAsInt();
    } else if ("frequencyId".equals(fieldName)) {
      instance.frequencyId = jsonParser.getValueAsString(null);
    } else if ("id".equals(fieldName)) {
      instance.id = jsonParser.getValueAsInt();
    } else if ("operationDate".equals(fieldName)) {
      instance.operationDate = jsonParser.getValueAsString(null);
    } else if ("secondDepositDay".equals(fieldName)) {
      instance.secondDepositDay = jsonParser.getValueAsInt();
    } else if ("settlementDate".equals(fieldName)) {
      instance.settlementDate = jsonParser.getValueAsString(null);
    } else if ("strategyId".equals(fieldName)) {
      instance.strategyId = jsonParser.getValueAsInt();
    }
  }

  @Override
  public void serialize(GBMStrategyTransaction object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    _serialize(object, jsonGenerator, writeStartAndEnd);
  }

  public static void _serialize(GBMStrategyTransaction object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // Passing false lets a caller write these fields into an object it has already opened.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Numbers are written even when 0, while a null string drops its key, so a string parsed from
    // JSON null comes back out as a missing key.
    jsonGenerator.writeNumberField("amount", object.amount);
    jsonGenerator.writeNumberField("bankAccountId", object.bankAccountId);
    jsonGenerator.writeNumberField("bankId", object.bankId);
    if (object.bankName != null) {
      jsonGenerator.writeStringField("bankName", object.bankName);
    }
    jsonGenerator.writeNumberField("contractId", object.contractId);
    if (object.creationDate != null) {
      jsonGenerator.writeStringField("creationDate", object.creationDate);
    }
    if (object.description != null) {
      jsonGenerator.writeStringField("description", object.description);
    }
    if (object.firstDepositDate != null) {
      jsonGenerator.writeStringField("firstDepositDate", object.firstDepositDate);
    }
    jsonGenerator.writeNumberField("firstDepositDay", object.firstDepositDay);
    if (object.frequencyId != null) {
      jsonGenerator.writeStringField("frequencyId", object.frequencyId);
    }
    jsonGenerator.writeNumberField("id", object.id);
    if (object.operationDate != null) {
      jsonGenerator.writeStringField("operationDate", object.operationDate);
    }
    jsonGenerator.writeNumberField("secondDepositDay", object.secondDepositDay);
    if (object.settlementDate != null) {
      jsonGenerator.writeStringField("settlementDate", object.settlementDate);
    }
    jsonGenerator.writeNumberField("strategyId", object.strategyId);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
