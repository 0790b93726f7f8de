/*
 * Builds database open helpers and loaders from one stored Context. create checks the config's
 * callback, then this factory's context, then the database name. It throws
 * IllegalArgumentException at the first missing one. Otherwise it returns a helper that uses the
 * no backup directory.
 */
package adapters;

import android.content.Context;
import android.text.TextUtils;

/**
 * Creates database open helpers that use the no backup directory, and loaders bound to a
 * context.
 */
public final class DatabaseConfigFactory implements LoaderFactory, OpenHelperFactory {
    public final Context context;

    @Override
    public Loader build(LoaderRegistry registry) {
        // The registry is not used; each call returns a new loader built on the stored context.
        return new ContextLoader(this.context, 2);
    }

    @Override
    public OpenHelper create(HelperConfig config) {
        String name = config.name;
        OpenCallback callback = config.callback;
        if (callback != null) {
            Context context = this.context;
            if (context == null) {
                throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
            } else if (!TextUtils.isEmpty(name)) {
                // The copy uses this factory's context instead of the one in config, with
                // useNoBackupDirectory set to true.
                HelperConfig copy = new HelperConfig(context, name, callback, true);
                return new DatabaseOpenHelper(copy.context, copy.name, copy.callback, copy.useNoBackupDirectory);
            } else {
                throw new IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.");
            }
        } else {
            throw new IllegalArgumentException("Must set a callback to create the configuration.");
        }
    }

    public DatabaseConfigFactory(Context context) {
        this.context = context;
    }
}
