/*
 * Supplies a ClipboardManager by resolving a Context and passing it to
 * SystemModule.INSTANCE.provideClipboard. Both get and the static provideClipboard follow that
 * path. checkNotNullFromProvides rejects any null result with NullPointerException.
 */
package com.zalrobex.speedtest.di;

import android.content.ClipboardManager;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SystemModule_ProvideClipboardFactory implements Factory<ClipboardManager> {
  private final Provider<Context> contextProvider;

  public SystemModule_ProvideClipboardFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ClipboardManager get() {
    // The Context is requested anew on each call; nothing is cached here.
    return provideClipboard(contextProvider.get());
  }

  public static SystemModule_ProvideClipboardFactory create(Provider<Context> contextProvider) {
    return new SystemModule_ProvideClipboardFactory(contextProvider);
  }

  public static ClipboardManager provideClipboard(Context context) {
    return Preconditions.checkNotNullFromProvides(SystemModule.INSTANCE.provideClipboard(context));
  }
}
