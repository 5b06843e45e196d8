/*
 * Keeps the signed-in MAccount both in memory and as JSON in an encrypted SharedPreferences store,
 * and tells registered providers when it changes. The constructor loads and decodes the saved JSON
 * once, so session is ready right after construction. updateSession writes the new value, replaces
 * session and then notifies each provider's listeners. A single shared instance is built lazily
 * through lazyInstance.
 */
package app.auth3;

import app.account.AccountHelper;
import base.LazyFactory;
import com.facebook.appevents.ListenerRegistry;
import com.facebook.appevents.PreferenceKeys;
import app.capi.Coroutines;
import app.datastore.KeyImpl;
import app.datastore.SharedPreferencesDataStore;
import app.export.ActionDispatchFunction;
import factory.InitializerGroup;
import java.util.Set;
import kotlin.Lazy;
import kotlin.Result;
import kotlinx.serialization.json.Json;
import app.auth.model.MAccount;
import storage.SecureDataStores;
import auth.account.Account;
import userinfo.AccountListener;
import auth.account.LoggedUserInfoProvider;
import app.bundle.BundleBuilders;

public final class SecureSessionStore implements AccountStore {
   public final KeyImpl accountKey;
   public final Set listeners;
   public final Json json;
   public final SharedPreferencesDataStore storage;
   /**
    * The current account, or null when nothing is stored, when decoding failed or after
    * updateSession(null).
    */
   public MAccount session;
   public static final Lazy lazyInstance = LazyFactory.lazy(new InitializerGroup(15));

   /**
    * Returns the shared instance, creating it on first use; the constructor reads storage
    * synchronously at that point.
    */
   public static SecureSessionStore lazyInstance() {
      return (SecureSessionStore)lazyInstance.getValue();
   }

   public SecureSessionStore() {
      this.accountKey = PreferenceKeys.stringKey("account");
      Json it = Json.Default;
      this.json = it;
      this.listeners = ListenerRegistry.listeners();
      SharedPreferencesDataStore dataStore = SecureDataStores.create(BundleBuilders.appContext(), "secure_auth_lib_android");
      this.storage = dataStore;
      // The read happens in the constructor, so a decode failure never escapes to callers; it
      // simply yields no session.
      String jsonString = (String)dataStore.asReader().get(this.accountKey);
      MAccount account = null;
      if (jsonString != null) {
         Object result;
         try {
            // Any Throwable from decoding, for example a malformed string or a changed schema, is
            // caught and turned into a failure value.
            result = (MAccount)it.decodeFromString(MAccount.Companion.serializer(), jsonString);
         } catch (Throwable throwable) {
            result = kotlin.ResultKt.createFailure(throwable);
         }

         // A failed decode leaves no stored session
         if (result instanceof Result.Failure) {
            result = null;
         }

         account = (MAccount)result;
      }

      this.session = account;
   }

   public final void updateSession(MAccount account) {
      // A null account encodes to a null string, which is what the edit receives to represent the
      // cleared session.
      String jsonString = account != null ? this.json.encodeToString(MAccount.Companion.serializer(), account) : null;
      ActionDispatchFunction transform = new ActionDispatchFunction(this, 13, jsonString);
      this.storage.edit((kotlin.jvm.functions.Function1)transform);
      // session changes only after the storage edit has been issued, so listeners below read the
      // new value.
      this.session = account;

      for (LoggedUserInfoProvider provider : (Set<LoggedUserInfoProvider>)this.listeners) {
         // The conversion runs once per provider; with a null account it yields null and that
         // provider's listeners get no callback.
         Account userInfo = account != null ? BundleBuilders.toAccount(account) : null;
         Iterable providerListeners = provider.listeners;
         if (userInfo != null) {
            for (AccountListener listener : (Iterable<AccountListener>)providerListeners) {
               listener.onAccountChanged(userInfo);
            }
         }

         // This runs once per provider, including when the account was cleared, so the state is
         // still reported on sign-out.
         AccountHelper.reportAccountState();
      }
   }
}
