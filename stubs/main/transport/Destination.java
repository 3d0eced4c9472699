// Stand-in for datatransport's transport context as CallbackAdapter's merged branch names it: where events go.
package transport;

public interface Destination {
}
