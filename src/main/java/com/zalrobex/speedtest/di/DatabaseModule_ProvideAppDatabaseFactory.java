/*
 * Supplies AppDatabase instances by forwarding a provided Context to
 * DatabaseModule.INSTANCE.provideAppDatabase. Both get and the static provideAppDatabase take that
 * path. The result passes a null check before it is returned.
 */
package com.zalrobex.speedtest.di;

import android.content.Context;

import com.zalrobex.speedtest.data.database.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideAppDatabaseFactory implements Factory<AppDatabase> {
  private final Provider<Context> contextProvider;

  public DatabaseModule_ProvideAppDatabaseFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AppDatabase get() {
    return provideAppDatabase(contextProvider.get());
  }

  public static DatabaseModule_ProvideAppDatabaseFactory create(
      Provider<Context> contextProvider) {
    return new DatabaseModule_ProvideAppDatabaseFactory(contextProvider);
  }

  public static AppDatabase provideAppDatabase(Context context) {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null, so
    // callers never receive a null database.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideAppDatabase(context));
  }
}
