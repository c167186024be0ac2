/*
 * Anything a provider can fetch exposes the URL to fetch it from.
 */
package com.cyvotia.app146380.provider;

public interface IProvidable {
    public String getUrl();
}
