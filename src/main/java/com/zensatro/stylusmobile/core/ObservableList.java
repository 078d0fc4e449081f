/*
 * Keeps a LinkedList that reports each change to one shared Invalidatable by calling invalidate()
 * after the inherited operation completes, so the listener sees the updated list. Nested
 * ObservableList elements inserted by add, addAll, addFirst, addLast, offer or set are rebound to
 * this list's listener, so a change inside a child reaches the same listener. List iterators are
 * wrapped in ObservableListIterator so edits made through them notify too.
 */
package com.zensatro.stylusmobile.core;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

/*
 * Linked list that calls invalidate() on the attached listener whenever its content changes.
 */
public class ObservableList extends LinkedList {
    /**
     * Shared with nested lists and iterators; every mutator dereferences it, so it must be
     * non-null before any change is made.
     */
    protected Invalidatable listener = null;

    public ObservableList(Invalidatable listener) {
        this.listener = listener;
    }

    /**
     * Runs only when this list is inserted into a parent, so inserting a child fails with a
     * RuntimeException when the parent holds no listener.
     */
    private void setListener(Invalidatable listener) {
        if (listener != null)
            this.listener = listener;
        else
            throw new RuntimeException("ObservableList creation -> listener not defined");
    }

    @Override
    public void add(int index, Object element) {
        super.add(index, element);

        // Rebinding happens after insertion, so a failing setListener leaves the element already
        // in the list and skips invalidate().
        if (element instanceof ObservableList)
            ((ObservableList) element).setListener(this.listener);

        listener.invalidate();
    }

    @Override
    public boolean add(Object element) {
        boolean ret = super.add(element);

        if (element instanceof ObservableList)
            ((ObservableList) element).setListener(this.listener);

        listener.invalidate();

        return ret;
    }

    @Override
    public boolean addAll(int index, Collection c) {
        boolean ret = super.addAll(index, c);

        Iterator it = c.iterator();

        // Only the first element's type is tested: if it is an ObservableList, every later element
        // is cast to one as well, and if it is not, none of them are rebound.
        if (it.hasNext()) {
            Object elem = it.next();

            if (elem instanceof ObservableList) {
                ((ObservableList) elem).setListener(this.listener);

                while (it.hasNext())
                    ((ObservableList) it.next()).setListener(this.listener);
            }
        }

        // Notifies even when c is empty and ret is false.
        listener.invalidate();

        return ret;
    }

    @Override
    public boolean addAll(Collection c) {
        boolean ret = super.addAll(c);

        Iterator it = c.iterator();

        if (it.hasNext()) {
            Object elem = it.next();

            if (elem instanceof ObservableList) {
                ((ObservableList) elem).setListener(this.listener);

                while (it.hasNext())
                    ((ObservableList) it.next()).setListener(this.listener);
            }
        }

        listener.invalidate();

        return ret;
    }

    @Override
    public void addFirst(Object element) {
        super.addFirst(element);

        if (element instanceof ObservableList)
            ((ObservableList) element).setListener(this.listener);

        listener.invalidate();
    }

    @Override
    public void addLast(Object element) {
        super.addLast(element);

        if (element instanceof ObservableList)
            ((ObservableList) element).setListener(this.listener);

        listener.invalidate();
    }

    @Override
    public void clear() {
        super.clear();

        // Notifies even when the list was already empty.
        listener.invalidate();
    }

    @Override
    final public ObservableListIterator listIterator() {
        return new ObservableListIterator(this, super.listIterator(), listener);
    }

    @Override
    final public ObservableListIterator listIterator(int index) {
        return new ObservableListIterator(this, super.listIterator(index),
                listener);
    }

    @Override
    public boolean offer(Object element) {
        boolean ret = super.offer(element);

        if (element instanceof ObservableList)
            ((ObservableList) element).setListener(this.listener);

        listener.invalidate();

        return ret;
    }

    @Override
    public Object poll() {
        // poll returns null on an empty list yet still notifies.
        Object elem = super.poll();
        listener.invalidate();
        return elem;
    }

    @Override
    public Object remove(int index) {
        Object elem = super.remove(index);
        listener.invalidate();
        return elem;
    }

    @Override
    public Object remove() {
        // On an empty list remove() throws NoSuchElementException before this line, so no
        // notification is sent; removeFirst and removeLast behave the same way.
        Object elem = super.remove();
        listener.invalidate();
        return elem;
    }

    @Override
    public boolean remove(Object o) {
        boolean ret = super.remove(o);
        listener.invalidate();
        return ret;
    }

    @Override
    public Object removeFirst() {
        Object elem = super.removeFirst();
        listener.invalidate();
        return elem;
    }

    @Override
    public Object removeLast() {
        Object elem = super.removeLast();
        listener.invalidate();
        return elem;
    }

    @Override
    public boolean removeAll(Collection c) {
        boolean ret = super.removeAll(c);
        listener.invalidate();
        return ret;
    }

    @Override
    public boolean retainAll(Collection c) {
        boolean ret = super.retainAll(c);
        listener.invalidate();
        return ret;
    }

    /**
     * Widens the protected inherited method to public; removeRange(1, 3) on [a, b, c, d] leaves
     * [a, d], then notifies once.
     */
    @Override
    public void removeRange(int fromIndex, int toIndex) {
        super.removeRange(fromIndex, toIndex);
        listener.invalidate();
    }

    @Override
    public Object set(int index, Object element) {
        Object elem = super.set(index, element);

        // Only the new element is rebound; the replaced element keeps whatever listener it had.
        if (element instanceof ObservableList)
            ((ObservableList) element).setListener(this.listener);

        listener.invalidate();
        return elem;
    }
}
