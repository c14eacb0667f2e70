package com.ralvevex.vision.utils

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import java.lang.reflect.Type

/**
 * Lets Gson read booleans sent as strings or as 0 and 1.
 */
class BooleanTypeAdapter : JsonDeserializer<Boolean?> {
    /**
     * Gson invokes this call-back method during deserialization when it encounters a field of the
     * specified type.
     *
     * Accepts a boolean, the strings "true" and "false" in any case, or the numbers 0 and 1.
     *
     * @param json The Json data being deserialized
     * @param typeOfT The type of the Object to deserialize to
     * @param context The deserialization context, not used here
     * @return the boolean, or null when the value is not recognised
     */
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): Boolean? {
        //check reference for int, float or other primitive without specific type
        val primitive = json as JsonPrimitive
        // Each JSON kind is handled separately. Any other value gives null instead of failing.
        return if (primitive.isBoolean) {
            //Let gson deal with booleans
            json.asBoolean
        } else if (primitive.isString) {
            //Take care of malformed string/number translation into booleans
            val value = json.asString
            // "TRUE" and "True" both give true. Other text such as "yes" gives null.
            if (value.equals("true", ignoreCase = true)) {
                true
            } else if (value.equals("false", ignoreCase = true)) {
                false
            } else {
                null
            }
        } else {
            // Only 0 and 1 are mapped. For example, 2 gives null instead of true.
            when (json.asInt) {
                0 -> false
                1 -> true
                else -> null
            }
        }
    }
}
