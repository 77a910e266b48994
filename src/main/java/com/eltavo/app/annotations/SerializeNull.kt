package com.eltavo.app.annotations

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonQualifier
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type

/**
 * Moshi qualifier for request fields the server needs to see as an explicit null; Moshi drops null
 * fields otherwise. Add JSON_ADAPTER_FACTORY to the Moshi builder for it to take effect.
 */
@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class SerializeNull {
    companion object {
        val JSON_ADAPTER_FACTORY: JsonAdapter.Factory = object : JsonAdapter.Factory {
            override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
                val others = Types.nextAnnotations(annotations, SerializeNull::class.java) ?: return null
                return moshi.nextAdapter<Any>(this, type, others).serializeNulls()
            }
        }
    }
}
