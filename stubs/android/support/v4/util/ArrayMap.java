package android.support.v4.util;

/**
 * Stand-in for the old support library's ArrayMap, which ViewPropertyObjectAnimator uses and which
 * isn't served here: it hands on to AndroidX's ArrayMap, its successor.
 */
public class ArrayMap<K, V> extends androidx.collection.ArrayMap<K, V> {
}
