/*
 * Serves ObjectBox's native calls from plain Java maps, so a store works on a host that has no JNI
 * library loaded. Every native object is an entry in one shared handle table: handle() gives out
 * increasing longs, get() looks them up and free() drops them. A store maps entity names to
 * tables. A transaction handle points at its store, a cursor wraps one table, and a query handle
 * points at the builder it was built from. A put arrives as one or more collect calls that fill a
 * pending value map until the complete flag stores it, and reads rebuild entity objects from the
 * stored values through the generated EntityInfo.
 */
package host;

import io.objectbox.EntityInfo;
import io.objectbox.Property;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;

/**
 * The host's ObjectBox core on Arm: ObjectBox's JNI library is served for x86-64 Linux only, so on
 * Arm the host serves its natives from memory (the pom's arm-host-objectbox profile names these
 * shadows), as the phone's library would from its store.
 * Each store keeps one table per entity (records by id, values by property id); a query is a list
 * of conditions on those values; entities are built from the generated Entity_ description. Only
 * what the app calls: put, get, remove, remove all, and notNull/startsWith queries.
 */
public final class HostObjectBox {
    /**
     * Starts at 1, so no handle given out is ever 0.
     */
    private static final AtomicLong HANDLES = new AtomicLong(1);
    /**
     * Shared by every shadow class below and guarded by the class lock through the three
     * synchronized methods, so handles from different threads never collide; get() on a freed or
     * unknown handle returns null.
     */
    private static final Map<Long, Object> OBJECTS = new HashMap<>();

    private HostObjectBox() {
    }

    /**
     * Each call makes a fresh handle, even for an object already registered, so freeing a
     * transaction handle that points at a store leaves the store's own handle valid.
     */
    private static synchronized long handle(Object object) {
        long handle = HANDLES.getAndIncrement();
        OBJECTS.put(handle, object);
        return handle;
    }

    @SuppressWarnings("unchecked")
    private static synchronized <T> T get(long handle) {
        // The cast is checked only where the caller uses the result, so a handle of another kind
        // fails there with a ClassCastException.
        return (T) OBJECTS.get(handle);
    }

    private static synchronized void free(long handle) {
        OBJECTS.remove(handle);
    }

    static final class Store {
        /**
         * Keyed by entity name; a table is made on the first registration or cursor for that name.
         */
        final Map<String, Table> tables = new HashMap<>();

        synchronized Table table(String name, Class<?> type) {
            // The class from the first call for a name wins; later calls with the same name return
            // that table whatever type they pass.
            return tables.computeIfAbsent(name, n -> new Table(type));
        }
    }

    static final class Table {
        final Class<?> type;
        /** The entity's generated description (Entity_). */
        final EntityInfo<?> info;
        /**
         * A TreeMap, so find and get-all return records in ascending id order; each record maps
         * property id to value, and the id itself lives only as the key.
         */
        final TreeMap<Long, Map<Integer, Object>> records = new TreeMap<>();
        /**
         * Highest id stored so far; removes and clears never lower it, so ids freed by deletes are
         * not handed out again.
         */
        long lastId;

        Table(Class<?> type) {
            this.type = type;
            try {
                // Reads the static __INSTANCE of the class named after the entity plus "_"; a
                // missing class or field fails here, when the table is first made.
                info = (EntityInfo<?>) Class.forName(type.getName() + "_").getField("__INSTANCE").get(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }

        /** The entity of a record, its fields set from the values by the generated description. */
        Object entity(long id, Map<Integer, Object> values) {
            try {
                // The entity type needs a no-argument constructor.
                Object entity = type.getDeclaredConstructor().newInstance();
                for (Property<?> property : info.getAllProperties()) {
                    // getDeclaredField finds only fields declared on this type, and the property's
                    // name must match the field's name exactly.
                    Field field = type.getDeclaredField(property.name);
                    field.setAccessible(true);
                    // The id property takes the record's key; every other property takes its value
                    // from the map, or null if it was never collected.
                    Object value = property.isId ? Long.valueOf(id) : values.get(property.id);
                    if (value instanceof Number) {
                        // the generated put passes ints in long slots too: stored as the field's type
                        Number number = (Number) value;
                        Class<?> kind = field.getType();
                        // A Long 5 bound for an int field becomes Integer 5; field types other
                        // than int, short, byte, float and double get a long.
                        value = kind == int.class ? (Object) number.intValue() : kind == short.class ? (Object) number.shortValue()
                                : kind == byte.class ? (Object) number.byteValue() : kind == float.class ? (Object) number.floatValue()
                                : kind == double.class ? (Object) number.doubleValue() : (Object) number.longValue();
                    }
                    // A missing value leaves the field at the value the constructor gave it.
                    if (value != null) {
                        field.set(entity, value);
                    }
                }
                return entity;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }

        /**
         * An empty condition list matches every record, because allMatch on an empty stream is
         * true; nativeGetAllEntities relies on this.
         */
        synchronized List<Object> find(List<Predicate<Map<Integer, Object>>> conditions) {
            List<Object> found = new ArrayList<>();
            for (Map.Entry<Long, Map<Integer, Object>> record : records.entrySet()) {
                if (conditions.stream().allMatch(c -> c.test(record.getValue()))) {
                    found.add(entity(record.getKey(), record.getValue()));
                }
            }
            return found;
        }
    }

    /**
     * Holds at most one put in progress and is not synchronized itself; only the final store step
     * locks the table.
     */
    static final class Cursor {
        /** ObjectBox's put flags: the first collect call of a put, and its last. */
        static final int PUT_FLAG_FIRST = 1;
        static final int PUT_FLAG_COMPLETE = 2;

        final Table table;
        /**
         * Values collected so far for the current put; null between puts.
         */
        Map<Integer, Object> pending;

        Cursor(Table table) {
            this.table = table;
        }

        /** One collect call: starts a record on the first, stores it with its id on the last. */
        long collect(long key, int flags, Object... idsAndValues) {
            // A first-call flag, or no put in progress, starts a fresh map, which drops any put
            // left unfinished.
            if ((flags & PUT_FLAG_FIRST) != 0 || pending == null) {
                pending = new HashMap<>();
            }
            // The arguments come in pairs of property id and value.
            for (int i = 0; i < idsAndValues.length; i += 2) {
                int id = (Integer) idsAndValues[i];
                // Id 0 marks an unused slot in the fixed-arity collect signatures, so its value is
                // skipped.
                if (id != 0) {
                    pending.put(id, idsAndValues[i + 1]);
                }
            }
            // Without the complete flag the put goes on in a later call, and the key is handed
            // back unchanged.
            if ((flags & PUT_FLAG_COMPLETE) == 0) {
                return key;
            }
            synchronized (table) {
                // Key 0 asks for a new id. With lastId 4, key 0 stores at 5 and sets lastId to 5;
                // key 10 then stores at 10, and a later key 0 gets 11. An existing key replaces
                // that record's whole value map.
                long id = key != 0 ? key : table.lastId + 1;
                table.lastId = Math.max(table.lastId, id);
                table.records.put(id, pending);
                // Cleared so the next put starts a new map even if its flags lack the first-call
                // bit.
                pending = null;
                return id;
            }
        }
    }

    /**
     * The query built from a builder is the same object, so nativeFind reads this table and these
     * conditions.
     */
    static final class Builder {
        final Table table;
        final List<Predicate<Map<Integer, Object>>> conditions = new ArrayList<>();

        Builder(Table table) {
            this.table = table;
        }

        long add(Predicate<Map<Integer, Object>> condition) {
            conditions.add(condition);
            // The returned number is the condition's position, 1 for the first; it is not entered
            // in the handle table.
            return conditions.size();
        }
    }

    /** The library loads nothing: the host serves its natives. */
    @Implements(className = "io.objectbox.internal.NativeLibraryLoader")
    public static class ShadowNativeLibraryLoader {
        /**
         * Empty, so loading the loader class does not load the JNI library.
         */
        @Implementation
        protected static void __staticInitializer__() {
        }

        @Implementation
        public static void ensureLoaded() {
        }
    }

    @Implements(io.objectbox.BoxStore.class)
    public static class ShadowBoxStore {
        @Implementation
        protected static long nativeCreateWithFlatOptions(byte[] options, byte[] model) {
            // Both byte arrays are ignored; tables come from entity registration and from cursors.
            return handle(new Store());
        }

        @Implementation
        protected static int nativeRegisterEntityClass(long store, String name, Class<?> type) {
            HostObjectBox.<Store>get(store).table(name, type);
            // Returns the current table count as the entity's type id, so the first entity gets 1
            // and the second 2; registering a name again returns the count at that moment.
            return HostObjectBox.<Store>get(store).tables.size();
        }

        @Implementation
        protected static long nativeBeginTx(long store) {
            // Read and write transactions alike map a new handle to the store object itself, which
            // is how nativeCreateCursor reaches the store from a transaction handle.
            return handle(get(store));
        }

        @Implementation
        protected static long nativeBeginReadTx(long store) {
            return handle(get(store));
        }

        @Implementation
        protected static boolean nativeIsReadOnly(long store) {
            return false;
        }

        @Implementation
        protected static void nativeDelete(long store) {
            // Only the store's handle is dropped; its tables stay reachable through any live
            // transaction, cursor or builder that holds them.
            free(store);
        }

        @Implementation
        protected static int nativeCleanStaleReadTransactions(long store) {
            return 0;
        }
    }

    @Implements(io.objectbox.Transaction.class)
    public static class ShadowTransaction {
        /**
         * Kept on each shadowed Transaction object, not per handle.
         */
        private boolean active = true;

        @Implementation
        protected long nativeCreateCursor(long tx, String name, Class<?> type) {
            return handle(new Cursor(HostObjectBox.<Store>get(tx).table(name, type)));
        }

        @Implementation
        protected int[] nativeCommit(long tx) {
            // Puts are already in the tables once collect completes, so commit only marks the
            // transaction inactive.
            active = false;
            return null;
        }

        @Implementation
        protected void nativeAbort(long tx) {
            // Nothing is rolled back: puts made in this transaction stay in the tables.
            active = false;
        }

        @Implementation
        protected void nativeDestroy(long tx) {
            free(tx);
        }

        @Implementation
        protected void nativeReset(long tx) {
            active = true;
        }

        @Implementation
        protected void nativeRecycle(long tx) {
            active = false;
        }

        @Implementation
        protected void nativeRenew(long tx) {
            active = true;
        }

        @Implementation
        protected boolean nativeIsActive(long tx) {
            return active;
        }

        @Implementation
        protected boolean nativeIsRecycled(long tx) {
            // Reported as the opposite of active, so a recycled transaction is one that is not
            // active.
            return !active;
        }

        @Implementation
        protected boolean nativeIsReadOnly(long tx) {
            return false;
        }

        @Implementation
        protected boolean nativeIsOwnerThread(long tx) {
            return true;
        }
    }

    @Implements(io.objectbox.Cursor.class)
    public static class ShadowCursor {
        @Implementation
        protected static long collect400000(long cursor, long key, int flags, int id1, String value1, int id2,
                                            String value2, int id3, String value3, int id4, String value4) {
            // The values are boxed into the Object varargs and passed on as id and value pairs.
            return HostObjectBox.<Cursor>get(cursor).collect(key, flags, id1, value1, id2, value2, id3, value3, id4, value4);
        }

        @Implementation
        protected static long collect313311(long cursor, long key, int flags, int s1, String string1, int s2, String string2,
                                            int s3, String string3, int b1, byte[] bytes1, int l1, long long1, int l2,
                                            long long2, int l3, long long3, int i1, int int1, int i2, int int2, int i3,
                                            int int3, int f1, float float1, int d1, double double1) {
            // Thirteen id and value pairs: three strings, one byte array, three longs, three ints,
            // one float and one double.
            return HostObjectBox.<Cursor>get(cursor).collect(key, flags, s1, string1, s2, string2, s3, string3,
                    b1, bytes1, l1, long1, l2, long2, l3, long3, i1, int1, i2, int2, i3, int3, f1, float1, d1, double1);
        }

        @Implementation
        protected static boolean nativeDeleteEntity(long cursor, long key) {
            Table table = HostObjectBox.<Cursor>get(cursor).table;
            synchronized (table) {
                // True only when a record with that key existed.
                return table.records.remove(key) != null;
            }
        }

        @Implementation
        protected void nativeDeleteAll(long cursor) {
            Table table = HostObjectBox.<Cursor>get(cursor).table;
            synchronized (table) {
                // lastId is left as it is, so ids go on climbing after a clear.
                table.records.clear();
            }
        }

        @Implementation
        protected static Object nativeGetEntity(long cursor, long key) {
            Table table = HostObjectBox.<Cursor>get(cursor).table;
            synchronized (table) {
                Map<Integer, Object> values = table.records.get(key);
                // Null for a key with no record.
                return values == null ? null : table.entity(key, values);
            }
        }

        @Implementation
        protected List<Object> nativeGetAllEntities(long cursor) {
            // An empty condition list, so every record comes back in id order.
            return HostObjectBox.<Cursor>get(cursor).table.find(new ArrayList<>());
        }

        @Implementation
        protected long nativeCount(long cursor, long maxCount) {
            Table table = HostObjectBox.<Cursor>get(cursor).table;
            synchronized (table) {
                return table.records.size();
            }
        }

        @Implementation
        protected int nativePropertyId(long cursor, String name) {
            for (Property<?> property : HostObjectBox.<Cursor>get(cursor).table.info.getAllProperties()) {
                // Matches on the stored name (dbName), not the Java field name; 0 when no property
                // matches.
                if (property.dbName.equals(name)) {
                    return property.id;
                }
            }
            return 0;
        }

        @Implementation
        protected void nativeSetBoxStoreForEntities(long cursor, Object store) {
        }

        @Implementation
        protected long nativeRenew(long cursor) {
            // The same handle stays valid, since a cursor keeps no state tied to a transaction.
            return cursor;
        }

        @Implementation
        protected void nativeDestroy(long cursor) {
            free(cursor);
        }
    }

    @Implements(io.objectbox.query.QueryBuilder.class)
    public static class ShadowQueryBuilder {
        @Implementation
        protected long nativeCreate(long store, String name) {
            // Looks up the table by entity name and does not create one.
            return handle(new Builder(HostObjectBox.<Store>get(store).tables.get(name)));
        }

        @Implementation
        protected long nativeNotNull(long builder, int property) {
            int id = HostObjectBox.<Builder>get(builder).table.info.getIdProperty().id;
            // A condition on the id property always passes, because ids are record keys and never
            // appear in the value map.
            return HostObjectBox.<Builder>get(builder).add(values -> values.get(property) != null || property == id);
        }

        @Implementation
        protected long nativeStartsWith(long builder, int property, String value, boolean caseSensitive) {
            return HostObjectBox.<Builder>get(builder).add(values -> {
                Object stored = values.get(property);
                // A missing or non-string value fails; the case-insensitive form lowercases both
                // sides with the default locale.
                return stored instanceof String && (caseSensitive ? ((String) stored).startsWith(value)
                        : ((String) stored).toLowerCase().startsWith(value.toLowerCase()));
            });
        }

        @Implementation
        protected long nativeBuild(long builder) {
            // The query handle resolves to the same Builder as the builder handle.
            return handle(get(builder));
        }

        @Implementation
        protected void nativeDestroy(long builder) {
            free(builder);
        }
    }

    @Implements(io.objectbox.query.Query.class)
    public static class ShadowQuery {
        @Implementation
        protected List<Object> nativeFind(long query, long cursor, long offset, long limit) {
            Builder builder = get(query);
            List<Object> found = builder.table.find(builder.conditions);
            // With 10 matches, offset 3 and limit 4 give matches 3 to 6; limit 0 means no limit,
            // and an offset past the end gives an empty list.
            int from = (int) Math.min(offset, found.size());
            int to = limit == 0 ? found.size() : (int) Math.min(found.size(), offset + limit);
            // Copied, so the caller gets its own list rather than a view of the found list.
            return new ArrayList<>(found.subList(from, to));
        }

        @Implementation
        protected void nativeDestroy(long query) {
            free(query);
        }
    }
}
