/*
 * Converts GBMInstrument objects to and from JSON for LoganSquare, using a Jackson streaming
 * parser and generator. Parsing walks the tokens of one JSON object and hands each key, with the
 * parser already on its value, to parseField. parseField matches the key against a fixed set of
 * names and assigns the matching field, either directly or through its setter. Keys it doesn't
 * know are ignored. Serialization writes each known field only when it is non-null, optionally
 * wrapped in the object's braces, and the instance methods delegate to the static versions.
 */
package com.gallavan.webapi.GBMTypes;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class GBMInstrument$$JsonObjectMapper extends JsonMapper<GBMInstrument> {

  public GBMInstrument parse(JsonParser jsonParser) throws IOException {
    return _parse(jsonParser);
  }

  /**
   * Starts from a fresh instance, so any key missing from the JSON keeps the class default, such
   * as 0.0, 0, false or "". Returns null instead of an instance when the input is not a JSON
   * object.
   */
  public static GBMInstrument _parse(JsonParser jsonParser) throws IOException {
    GBMInstrument instance = new GBMInstrument();
    // A parser that hasn't been advanced yet has no current token; stepping once puts it on the
    // first real token so the START_OBJECT check tests actual input.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // An array, a scalar or a JSON null is skipped whole and gives null, leaving the parser past
    // that value.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    // Each pass is positioned on a FIELD_NAME token; the next nextToken moves onto that field's
    // value, which is what parseField reads.
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();

      parseField(instance, fieldName, jsonParser);
      // After a scalar value this does nothing. If the value was an object or an array, it jumps
      // past the whole nested value, so the loop's nextToken lands on the next key instead of
      // inside the nested data.
      jsonParser.skipChildren();
    }
    return instance;
  }

  /**
   * An explicit JSON null stores null in the numeric and boolean fields, replacing their non-null
   * defaults. String fields use getValueAsString(null), which gives null for a JSON null and for
   * an object or array value.
   */
  public static void parseField(GBMInstrument instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("averageCost".equals(fieldName)) {
      // getValueAsDouble coerces as well as reads: a numeric string such as "12.5" becomes 12.5,
      // and text that isn't a number falls back to 0.0.
      instance.averageCost = (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL) ? jsonParser.getValueAsDouble() : null;
    } else if ("closePrice".equals(fieldName)) {
      instance.setClosePrice((jsonParser.getCurrentToken() != JsonToken.VALUE_NULL) ? jsonParser.getValueAsDouble() : null);
    } else if ("costAmount".equals(fieldName)) {
      instance.costAmount = (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL) ? jsonParser.getValueAsDouble() : null;
    } else if ("custodyType".equals(fieldName)) {
      instance.custodyType = jsonParser.getValueAsString(null);
    } else if ("description".equals(fieldName)) {
      instance.description = jsonParser.getValueAsString(null);
    } else if ("instrumentType".equals(fieldName)) {
      // getValueAsInt truncates a fractional number, so 2.7 is stored as 2.
      instance.setInstrumentType((jsonParser.getCurrentToken() != JsonToken.VALUE_NULL) ? jsonParser.getValueAsInt() : null);
    } else if ("investmentPercentage".equals(fieldName)) {
      instance.investmentPercentage = (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL) ? jsonParser.getValueAsDouble() : null;
    } else if ("isFundOfFunds".equals(fieldName)) {
      // getValueAsBoolean gives true for JSON true, for a non-zero number and for the string
      // "true"; anything else becomes false.
      instance.setIsFundOfFunds((jsonParser.getCurrentToken() != JsonToken.VALUE_NULL) ? jsonParser.getValueAsBoolean() : null);
    } else if ("issueId".equals(fieldName)) {
      instance.setIssueId(jsonParser.getValueAsString(null));
    } else if ("issueName".equals(fieldName)) {
      instance.setIssueName(jsonParser.getValueAsString(null));
    } else if ("lastPrice".equals(fieldName)) {
      instance.setLastPrice((jsonParser.getCurrentToken() != JsonToken.VALUE_NULL) ? jsonParser.getValueAsDouble() : null);
    } else if ("marketAmount".equals(fieldName)) {
      instance.marketAmount = (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL) ? jsonParser.getValueAsDouble() : null;
    } else if ("marketPrice".equals(fieldName)) {
      instance.marketPrice = (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL) ? jsonParser.getValueAsDouble() : null;
    } else if ("minimumAmount".equals(fieldName)) {
      instance.setMinimumAmount((jsonParser.getCurrentToken() != JsonToken.VALUE_NULL) ? jsonParser.getValueAsDouble() : null);
    } else if ("plusMinusAmount".equals(fieldName)) {
      instance.plusMinusAmount = (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL) ? jsonParser.getValueAsDouble() : null;
    } else if ("plusMinusPercentage".equals(fieldName)) {
      instance.plusMinusPercentage = (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL) ? jsonParser.getValueAsDouble() : null;
    } else if ("sectorId".equals(fieldName)) {
      instance.setSectorId(jsonParser.getValueAsString(null));
    } else if ("serie".equals(fieldName)) {
      instance.setSerie(jsonParser.getValueAsString(null));
    } else if ("shares".equals(fieldName)) {
      instance.shares = (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL) ? jsonParser.getValueAsInt() : null;
    } else if ("symbol".equals(fieldName)) {
      instance.setSymbol(jsonParser.getValueAsString(null));
    } else if ("tipoValorIndeval".equals(fieldName)) {
      instance.setTipoValorIndeval(jsonParser.getValueAsString(null));
    } else if ("tradingLineId".equals(fieldName)) {
      instance.setTradingLineId((jsonParser.getCurrentToken() != JsonToken.VALUE_NULL) ? jsonParser.getValueAsInt() : null);
    }
  }

  public void serialize(GBMInstrument object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    _serialize(object, jsonGenerator, writeStartAndEnd);
  }

  /**
   * Fields are written in a fixed alphabetical key order, independent of the order they were
   * parsed in.
   */
  public static void _serialize(GBMInstrument object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // Passing false lets a caller write these fields into an object it has already opened itself.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // A null field is left out entirely instead of being written as JSON null. On a round trip, a
    // value parsed from JSON null is therefore dropped, and parsing the output again restores the
    // class default (0.0) instead of null.
    if (object.averageCost != null) {
      jsonGenerator.writeNumberField("averageCost", object.averageCost);
    }
    if (object.getClosePrice() != null) {
      jsonGenerator.writeNumberField("closePrice", object.getClosePrice());
    }
    if (object.costAmount != null) {
      jsonGenerator.writeNumberField("costAmount", object.costAmount);
    }
    if (object.custodyType != null) {
      jsonGenerator.writeStringField("custodyType", object.custodyType);
    }
    if (object.description != null) {
      jsonGenerator.writeStringField("description", object.description);
    }
    if (object.getInstrumentType() != null) {
      jsonGenerator.writeNumberField("instrumentType", object.getInstrumentType());
    }
    if (object.investmentPercentage != null) {
      jsonGenerator.writeNumberField("investmentPercentage", object.investmentPercentage);
    }
    // The Boolean is unboxed for writeBooleanField; the null check above is what keeps that from
    // failing.
    if (object.getIsFundOfFunds() != null) {
      jsonGenerator.writeBooleanField("isFundOfFunds", object.getIsFundOfFunds());
    }
    if (object.getIssueId() != null) {
      jsonGenerator.writeStringField("issueId", object.getIssueId());
    }
    if (object.getIssueName() != null) {
      jsonGenerator.writeStringField("issueName", object.getIssueName());
    }
    if (object.getLastPrice() != null) {
      jsonGenerator.writeNumberField("lastPrice", object.getLastPrice());
    }
    if (object.marketAmount != null) {
      jsonGenerator.writeNumberField("marketAmount", object.marketAmount);
    }
    if (object.marketPrice != null) {
      jsonGenerator.writeNumberField("marketPrice", object.marketPrice);
    }
    if (object.getMinimumAmount() != null) {
      jsonGenerator.writeNumberField("minimumAmount", object.getMinimumAmount());
    }
    if (object.plusMinusAmount != null) {
      jsonGenerator.writeNumberField("plusMinusAmount", object.plusMinusAmount);
    }
    if (object.plusMinusPercentage != null) {
      jsonGenerator.writeNumberField("plusMinusPercentage", object.plusMinusPercentage);
    }
    if (object.getSectorId() != null) {
      jsonGenerator.writeStringField("sectorId", object.getSectorId());
    }
    if (object.getSerie() != null) {
      jsonGenerator.writeStringField("serie", object.getSerie());
    }
    if (object.shares != null) {
      jsonGenerator.writeNumberField("shares", object.shares);
    }
    if (object.getSymbol() != null) {
      jsonGenerator.writeStringField("symbol", object.getSymbol());
    }
    if (object.getTipoValorIndeval() != null) {
      jsonGenerator.writeStringField("tipoValorIndeval", object.getTipoValorIndeval());
    }
    if (object.getTradingLineId() != null) {
      jsonGenerator.writeNumberField("tradingLineId", object.getTradingLineId());
    }
    // Closes the object only when this call opened it, keeping the braces balanced.
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
