// Stand-in for the task result type that R8 merged into CallbackAdapter's completion branch (nothing
// constructs that branch): any value a task completes with.
package results;

public interface ResultValue {
}
