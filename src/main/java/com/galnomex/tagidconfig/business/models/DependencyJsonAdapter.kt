/*
 * Converts Dependency to and from JSON with Moshi. fromJson matches each key against options,
 * reads its value with the adapter for that type, and records in mask0 which defaulted fields
 * appeared. It then calls the primary constructor, or, when some defaulted field was absent, the
 * default-argument constructor found by reflection and cached in constructorRef. toJson writes
 * every property in a fixed order.
 */
package com.galnomex.tagidconfig.business.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DependencyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Dependency>() {
    /**
     * Caches the default-argument constructor lookup. It is volatile so other threads see a fully
     * set reference, and a race at worst repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<Dependency>? = null

    /**
     * Each name's position here is the index that selectName returns and that fromJson's when
     * branches match on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("project",
        "description", "version", "developers", "url", "year", "licenses", "dependency")

    /**
     * One String adapter is shared by project, version and dependency; the last argument is the
     * property name Moshi uses when reporting errors.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "project")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "description")

    private val listOfStringAdapter: JsonAdapter<List<String>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "developers")

    private val listOfLicenseAdapter: JsonAdapter<List<License>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, License::class.java),
            emptySet(), "licenses")

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("Dependency").append(')') }

    override fun fromJson(reader: JsonReader): Dependency {
        reader.beginObject()
        // Bits are cleared for every defaulted parameter that was read
        var mask0 = -1
        var project: String? = null
        var description: String? = null
        var version: String? = null
        var developers: List<String>? = null
        var url: String? = null
        var year: String? = null
        var licenses: List<License>? = null
        var dependency: String? = null
        // If a key repeats, the later value wins and its mask bit simply stays cleared.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for a required key throws at once, while an absent key is only
                // caught after the loop by missingProperty.
                0 ->
                    project = stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("project", "project", reader)
                // Clears bit 1 because description was present; a null value here is kept as null.
                1 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> version = stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("version", "version", reader)
                3 -> {
                    // developers has a default but still rejects an explicit null; only a missing
                    // key falls back to the empty list.
                    developers = listOfStringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("developers", "developers", reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }
                4 -> {
                    url = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 4).inv()
                }
                5 -> {
                    year = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 5).inv()
                }
                6 -> licenses = listOfLicenseAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("licenses", "licenses", reader)
                7 -> dependency = stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("dependency", "dependency", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // -59 is -1 with bits 1, 3, 4 and 5 cleared (2 + 8 + 16 + 32 = 58), so it means all four
        // defaulted keys were present; this also guarantees developers is non-null for the cast
        // below.
        if (mask0 == -59) {
            // All defaulted parameters were read, call the constructor directly
            return Dependency(
                project = project
                    ?: throw Util.missingProperty("project", "project", reader),
                description = description,
                version = version
                    ?: throw Util.missingProperty("version", "version", reader),
                developers = developers as List<String>,
                url = url,
                year = year,
                licenses = licenses
                    ?: throw Util.missingProperty("licenses", "licenses", reader),
                dependency = dependency
                    ?: throw Util.missingProperty("dependency", "dependency", reader)
            )
        }

        // Use the synthetic constructor so missing parameters take their defaults
        val localConstructor: Constructor<Dependency> = this.constructorRef
            ?: Dependency::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                String::class.java, List::class.java, String::class.java, String::class.java,
                List::class.java, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // The two trailing arguments are the mask, whose set bits tell the constructor which
        // parameters take their defaults, and null for the marker parameter; for example mask -51
        // (bit 3 still set) gives developers an empty list.
        return localConstructor.newInstance(
            project ?: throw Util.missingProperty("project", "project", reader),
            description,
            version ?: throw Util.missingProperty("version", "version", reader),
            developers,
            url,
            year,
            licenses ?: throw Util.missingProperty("licenses", "licenses", reader),
            dependency ?: throw Util.missingProperty("dependency", "dependency", reader),
            mask0,
            null
        )
    }

    /**
     * Writes the eight names in options order and emits defaulted values like any other, with the
     * nullable fields going through nullableStringAdapter.
     */
    override fun toJson(writer: JsonWriter, value_: Dependency?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }
        writer.beginObject()
        writer.name("project")
        stringAdapter.toJson(writer, value_.project)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("version")
        stringAdapter.toJson(writer, value_.version)
        writer.name("developers")
        listOfStringAdapter.toJson(writer, value_.developers)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value_.url)
        writer.name("year")
        nullableStringAdapter.toJson(writer, value_.year)
        writer.name("licenses")
        listOfLicenseAdapter.toJson(writer, value_.licenses)
        writer.name("dependency")
        stringAdapter.toJson(writer, value_.dependency)
        writer.endObject()
    }
}
