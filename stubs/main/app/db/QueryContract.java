// Stand-in for datatransport's event-store query types (CallbackDispatcher kind 10; package-private
// in the served transport-runtime): a row mapper and a metadata row.
package app.db;

public final class QueryContract {
    private QueryContract() {
    }

    public interface Mapper {
        Object apply(Object value);
    }

    public static final class Row {
        public final String key;
        public final String value;

        public Row(String key, String value, Object unused) {
            this.key = key;
            this.value = value;
        }
    }
}
