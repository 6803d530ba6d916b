/*
 * Gson deserializer that turns a JSON string into a Date with the pattern "yyyy MMM dd HH:mm:ss
 * z", using Chinese-locale month names.
 */
package com.norterex.date.api;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class DateDeserializer implements JsonDeserializer<Date> {

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        return parseDate(json, typeOfT, context);
    }

    public Date parseDate(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // Surrounding whitespace is trimmed from the raw string before parsing.
        String rawStr = json.getAsString().trim();
        SimpleDateFormat format = new SimpleDateFormat("yyyy MMM dd HH:mm:ss z",
                Locale.CHINA);
        // The ParsePosition form of parse returns null instead of throwing when the text does not
        // match, so bad input yields a null Date.
        return format.parse(rawStr, new ParsePosition(0));
    }
}
