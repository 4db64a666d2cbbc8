/*
 * The object travels inside an Intent extra and EdgService runs execute on a background thread, so
 * a subclass carries its data in serializable fields.
 */
package net.sellelin.niofile.libs.adsbase.action;

import java.io.Serializable;

import android.content.Context;

/**
 * Work that can be handed to the SDK's service inside an Intent and run there.
 */
public abstract class SerializableAction implements Serializable {

    public abstract void execute(Context ctx);
}
