/*
 * Wraps another ListIterator for an ObservableList and calls invalidate() on the shared listener
 * after each add, remove or set made through it. Navigation calls pass straight to the wrapped
 * iterator without notifying.
 */
package com.zensatro.stylusmobile.core;

import java.util.ListIterator;

/*
 * List iterator that calls invalidate() on the attached listener whenever it modifies the list.
 */
public final class ObservableListIterator implements ListIterator {
    private ListIterator delegate = null;
    private Invalidatable listener = null;
    private ObservableList list;

    public ObservableListIterator(ObservableList list, ListIterator iterator,
            Invalidatable listener) {
        this.list = list;

        // Both are required because every method dereferences delegate and every mutator
        // dereferences listener.
        if ((iterator == null) || (listener == null))
            throw new RuntimeException(
                    "ObservableListIterator creation -> listener or iterator not defined");

        this.listener = listener;
        delegate = iterator;
    }

    public final void add(Object element) {
        delegate.add(element);
        listener.invalidate();
    }

    public final boolean hasNext() {
        return delegate.hasNext();
    }

    public final boolean hasPrevious() {
        return delegate.hasPrevious();
    }

    public final Object next() {
        return delegate.next();
    }

    public final int nextIndex() {
        return delegate.nextIndex();
    }

    public final Object previous() {
        return delegate.previous();
    }

    public final int previousIndex() {
        return delegate.previousIndex();
    }

    public final void remove() {
        // If the wrapped iterator throws, for example IllegalStateException when remove follows no
        // next or previous, invalidate() is skipped and nothing is reported.
        delegate.remove();
        listener.invalidate();
    }

    public final void set(Object element) {
        delegate.set(element);
        listener.invalidate();
    }

}
