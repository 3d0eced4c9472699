// Stand-in for the body encoder of datatransport's CCT upload (CallbackDispatcher kind 5).
package app.encoding;

public interface JsonEncoder {
}
