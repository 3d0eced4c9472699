/*
 * Lazily applies a transform to each element of a source sequence. Each call to iterator opens a
 * fresh iterator on the source, so the sequence can be walked more than once. The transform runs
 * on every next call and is not cached, and removal is unsupported.
 */
package collections;

import java.util.Iterator;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;

public final class MappedSequence<T, R> implements Sequence<R> {
    public final Sequence<T> source;
    public final Function1<T, R> transform;

    public MappedSequence(Sequence<? extends T> sequence, Function1<? super T, ? extends R> function1) {
        this.source = (Sequence<T>) sequence;
        this.transform = (Function1<T, R>) function1;
    }

    @Override // kotlin.sequences.Sequence
    public Iterator<R> iterator() {
        return new Iterator<R>() {
            public final Iterator<T> iterator;

            {
                // A new source iterator for each mapped iterator keeps separate walks independent.
                this.iterator = (Iterator<T>) MappedSequence.this.source.iterator();
            }

            @Override // java.util.Iterator
            public void remove() {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }

            @Override // java.util.Iterator
            public R next() {
                // End of input is signalled by the source iterator's own next, so hasNext should
                // be checked first.
                return MappedSequence.this.transform.invoke(this.iterator.next());
            }

            @Override // java.util.Iterator
            public boolean hasNext() {
                return this.iterator.hasNext();
            }
        };
    }
}
