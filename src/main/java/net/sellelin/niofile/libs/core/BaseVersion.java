package net.sellelin.niofile.libs.core;

/**
 * Base of the SDK's version holders.
 */
public abstract class BaseVersion {
}
