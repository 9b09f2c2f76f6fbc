/*
 * Base for reference-counted native objects, holding a handle bound either to itself or to a given
 * parent.
 */
package com.obrilio.nagrand.core;

public class Ref implements CPPObject {
	private volatile Ptr ptr;

	public Ref(long ptrAddress, boolean isNew) {
		ptr = Ptr.NULLPTR;
		ptr = PtrProvider.getInstance().createPtr(ptrAddress, isNew, this);// 创建ptr
	}

	public Ref(long ptrAddress, boolean isNew, CPPObject parent) {
		ptr = Ptr.NULLPTR;
		// The handle is bound to parent, so releasing it runs the parent's destructor instead of
		// this object's.
		ptr = PtrProvider.getInstance().createPtr(ptrAddress, isNew, parent);// 创建ptr
	}

	/**
	 * 引用计数+1
	 */
	public final void obtain() {
		nObtain(this.ptr.getPtrAddress());
	}

	private native void nObtain(long ptrAddress);

	/**
	 * 获取当前引用计数
	 */
	public final int getRef_Count() {
		return nGetCount(this.ptr.getPtrAddress());
	}

	private native int nGetCount(long ptrAddress);

	public final void drop() {
		// At a count of exactly 1 the handle is released, which runs the bound destructor only if
		// the handle owns the address; at higher counts the native count is simply decremented.
		if (this.getRef_Count() == 1) {
			this.ptr.release();
		} else {
			nDrop(this.ptr.getPtrAddress());
		}
	}

	private native void nDrop(long ptrAddress);

	@Override
	public boolean equals(Object object) {
		if (object instanceof Ref) {
			Ref ref = (Ref) object;
			return this.getPtr().equals(ref.getPtr());
		}
		return false;
	}

	@Override
	public int hashCode() {
		return this.getPtr().hashCode();
	}

	@Override
	public int destructor() {
		this.nDrop(this.ptr.getPtrAddress());
		this.ptr.reset(Ptr.NULLPTR);
		return 0;
	}

	@Override
	public final Ptr getPtr() {
		return this.ptr;
	}

	@Override
	protected void finalize() throws Throwable {
		// Only an owning handle is released when the object is collected.
		if (this.ptr.isOwner()) {
			this.ptr.release();
		}
	}
}
