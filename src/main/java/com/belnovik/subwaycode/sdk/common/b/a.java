package com.belnovik.subwaycode.sdk.common.b;

/**
 * Base type of the SDK's services.
 */
public interface a {
}
