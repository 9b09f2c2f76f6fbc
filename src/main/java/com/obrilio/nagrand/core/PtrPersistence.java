/*
 * Mutable handle that stores a native address, whether Java owns it, the CPPObject to destroy on
 * release, and a list of child handles addressed by index. release zeroes the address once. reset
 * copies another handle's state into this one and into every child, so resetting a parent to
 * NULLPTR zeroes all its children. Equality and hashing depend only on the current address.
 */
package com.obrilio.nagrand.core;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class PtrPersistence implements Ptr {
    private volatile long ptrAddress;
    private volatile boolean menOwn;
    private List<Ptr> ptrs;
    private CPPObject object;

    public PtrPersistence(long ptrAddres, boolean menOwned) {
        this.ptrAddress = ptrAddres;
        this.menOwn = menOwned;
        this.ptrs = new ArrayList<Ptr>();
    }

    public PtrPersistence(long ptrAddres) {
        this(ptrAddres, false);
    }

    @Override
    public long getPtrAddress() {
        return this.ptrAddress;
    }

    @Override
    public int alloc(CPPObject object) {
        // A null object is replaced by CPPObject.VOID, so the stored object is never null after
        // alloc.
        this.object = (null == object ? CPPObject.VOID : object);
        return 0;
    }

    @Override
    public void transferOwner() {
        this.menOwn = false;
    }

    ReadWriteLock readWriteLock = new ReentrantReadWriteLock();
    Lock readLock = readWriteLock.readLock();
    Lock writeLock = readWriteLock.writeLock();

    @Override
    public synchronized int release() {
        if (ptrAddress != 0) {
            // Only the first release with a non-zero address acts, and ownership is cleared before
            // the destructor runs so a later release or finalize does not destroy the object
            // again.
            if (menOwn) {
                menOwn = false;
                object.destructor();
            }
            ptrAddress = 0;
        }
        return 0;
    }

    @Override
    public boolean isRelase() {
        return ptrAddress == 0;
    }

    @Override
    public int addChild(Ptr child) {
        if (null == ptrs) {
            ptrs = new ArrayList<Ptr>();
        }
        writeLock.lock();
        ptrs.add(child);
        // The returned index is the key for getChild, and it stays valid because children are
        // never removed.
        int index = ptrs.size() - 1;
        writeLock.unlock();
        return index;
    }

    @Override
    public Ptr getChild(int index) {
        readLock.lock();
        Ptr ptr = ptrs.get(index);
        readLock.unlock();
        // A missing or zeroed child reads as NULLPTR; an index outside the list throws from
        // ArrayList.
        return (null == ptr || ptr.getPtrAddress() == 0 ? Ptr.NULLPTR : ptr);
    }

    @Override
    public boolean isOwner() {
        return menOwn;
    }

    @Override
    public CPPObject getCPPObject() {
        return this.object;
    }

    @Override
    public void reset(Ptr ptr) {
        this.ptrAddress = ptr.getPtrAddress();
        this.menOwn = ptr.isOwner();
        this.object = ptr.getCPPObject();
        if (null != ptrs) {
            writeLock.lock();
            for (Ptr p : ptrs) {
                p.reset(ptr);
            }
            writeLock.unlock();
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Ptr) {
            Ptr p = (Ptr) o;
            return this.ptrAddress == p.getPtrAddress();
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit address into an int: address 0x100000002 gives 1 ^ 2 = 3.
        return (int) (this.ptrAddress ^ (this.ptrAddress >>> 32));
    }
}
