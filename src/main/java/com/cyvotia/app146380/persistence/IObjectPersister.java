/*
 * Contract for writing a value of type E to a stream and reading it back.
 */
package com.cyvotia.app146380.persistence;

import java.io.InputStream;
import java.io.OutputStream;

public interface IObjectPersister<E> {
    public void persist(E data, OutputStream out) throws Exception;
    public E restore(InputStream in) throws Exception;
}
