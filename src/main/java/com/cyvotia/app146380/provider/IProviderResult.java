/*
 * Result of a provider request: an integer status code plus typed data.
 */
package com.cyvotia.app146380.provider;

public interface IProviderResult<T> {
	
	public int getResult();
	public void setResult(int result);
	
	public T getData();
}
