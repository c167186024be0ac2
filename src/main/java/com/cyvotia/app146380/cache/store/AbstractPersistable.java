package com.cyvotia.app146380.cache.store;

import android.content.Context;

/**
 * Supplies an empty init, so subclasses only need to provide serialization.
 */
public abstract class AbstractPersistable implements IPersistable {

	@Override
	public void init(Context context) {
		
	}

}
