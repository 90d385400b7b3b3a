/*
 * Builds an Android Bundle from key/value pairs by choosing the typed put call that matches each
 * value's runtime class, and throws IllegalArgumentException for anything a Bundle cannot hold.
 * The when branches run from specific to general, because many values match several branches;
 * Bundle and CharSequence, for instance, come before Parcelable. For example, fromPairs("id" to 5,
 * "tags" to arrayOf("a")) stores an int and a string array.
 */
package bundle

import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.Parcelable
import android.util.Size
import android.util.SizeF
import java.io.Serializable

fun fromPairs(vararg pairs: Pair<String, Any?>): Bundle {
    // Presizes the Bundle to the number of pairs; if a key repeats, the last value wins.
    val bundle = Bundle(pairs.size)
    for ((key, value) in pairs) {
        when (value) {
            null -> bundle.putString(key, null) // Any nullable type will suffice.

            // Scalars
            is Boolean -> bundle.putBoolean(key, value)
            is Byte -> bundle.putByte(key, value)
            is Char -> bundle.putChar(key, value)
            is Double -> bundle.putDouble(key, value)
            is Float -> bundle.putFloat(key, value)
            is Int -> bundle.putInt(key, value)
            is Long -> bundle.putLong(key, value)
            is Short -> bundle.putShort(key, value)

            // References
            is Bundle -> bundle.putBundle(key, value)
            is CharSequence -> bundle.putCharSequence(key, value)
            is Parcelable -> bundle.putParcelable(key, value)

            // Scalar arrays
            is BooleanArray -> bundle.putBooleanArray(key, value)
            is ByteArray -> bundle.putByteArray(key, value)
            is CharArray -> bundle.putCharArray(key, value)
            is DoubleArray -> bundle.putDoubleArray(key, value)
            is FloatArray -> bundle.putFloatArray(key, value)
            is IntArray -> bundle.putIntArray(key, value)
            is LongArray -> bundle.putLongArray(key, value)
            is ShortArray -> bundle.putShortArray(key, value)

            // Reference arrays
            is Array<*> -> {
                // The array's declared element type decides the branch, not its contents, so an
                // Array<Any> that holds only strings still reaches the exception.
                val valueType = value.javaClass.componentType as Class<*>
                when {
                    Parcelable::class.java.isAssignableFrom(valueType) -> {
                        @Suppress("UNCHECKED_CAST")
                        bundle.putParcelableArray(key, value as Array<Parcelable>)
                    }
                    // String is checked before CharSequence because every String array would also
                    // match the CharSequence branch and would lose its string-array type.
                    String::class.java.isAssignableFrom(valueType) -> {
                        @Suppress("UNCHECKED_CAST")
                        bundle.putStringArray(key, value as Array<String>)
                    }
                    CharSequence::class.java.isAssignableFrom(valueType) -> {
                        @Suppress("UNCHECKED_CAST")
                        bundle.putCharSequenceArray(key, value as Array<CharSequence>)
                    }
                    Serializable::class.java.isAssignableFrom(valueType) -> {
                        // Arrays of any other Serializable element type are stored whole, as a
                        // single serializable value.
                        bundle.putSerializable(key, value)
                    }
                    else -> {
                        val valueTypeCanonicalName = valueType.canonicalName
                        throw IllegalArgumentException(
                            "Illegal value array type $valueTypeCanonicalName for key \"$key\"")
                    }
                }
            }

            // Must be checked after Array<*> as all arrays are serializable.
            is Serializable -> bundle.putSerializable(key, value)

            else -> when {
                // Binder, Size and SizeF values are accepted only on the API levels that added
                // their put methods; on older devices they fall through to the exception.
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && value is IBinder -> {
                    bundle.putBinder(key, value)
                }
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && value is Size -> {
                    bundle.putSize(key, value)
                }
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && value is SizeF -> bundle.putSizeF(key, value)
                else -> {
                    val valueTypeCanonicalName = value.javaClass.canonicalName
                    throw IllegalArgumentException("Illegal value type $valueTypeCanonicalName for key \"$key\"")
                }
            }
        }
    }
    return bundle
}
