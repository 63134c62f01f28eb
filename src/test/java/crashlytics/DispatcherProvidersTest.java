/*
 * Tests TaskDispatcher as a Tasks completion listener and as a builder of asset-pack maps, pack
 * services and an update manager. Each dispatcher gets a trailing int tag (3, 16 and 21 for
 * listeners, 17 to 20 for builders) along with the objects that role works on. The listener test
 * checks that completing one task removes only its own source from the owner's pending list. The
 * builder checks compare results by identity, so each built object must hold the exact instances
 * passed in.
 */
package crashlytics;

import static org.junit.Assert.*;

import android.content.Context;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import appcore.Holder;
import appcore.UpdateManager;
import appcore.UpdateService;
import assetpacks.PackClient;
import assetpacks.PackContext;
import assetpacks.PackEntry;
import assetpacks.PackFactory;
import assetpacks.PackHelper;
import assetpacks.PackService;
import assetpacks.PackStore;
import binding.ServiceClient;
import inject.InstanceProvider;
import inject.ServiceBinder;
import packinfo.PackInfo;
import updates.ServiceConnector;
import updates.UpdateProvider;
import workdb.ContextHolder;

@RunWith(RobolectricTestRunner.class)
public class DispatcherProvidersTest {
   @Test
   public void completedTasksLeavePendingLists() {
      Object[] owners = {new ServiceConnector(), new ServiceBinder(), new ServiceClient()};
      List[] lists = {((ServiceConnector) owners[0]).pendingTasks, ((ServiceBinder) owners[1]).pendingTasks, ((ServiceClient) owners[2]).pendingTasks};
      // Tags in step with owners: 16 for ServiceConnector, 21 for ServiceBinder, 3 for
      // ServiceClient.
      int[] kinds = {16, 21, 3};
      for (int i = 0; i < 3; i++) {
         TaskCompletionSource done = new TaskCompletionSource(), waiting = new TaskCompletionSource();
         for (TaskCompletionSource source : new TaskCompletionSource[] {done, waiting}) {
            lists[i].add(source);
            // Each source gets its own listener holding that source and the owner; Runnable::run
            // runs the callback on the completing thread, so the removal is visible right after
            // setResult.
            source.getTask().addOnCompleteListener(Runnable::run, new TaskDispatcher(kinds[i], source, owners[i]));
         }
         done.setResult(1);
         // Only the completed source leaves the pending list; the waiting one stays.
         assertEquals(Arrays.asList(waiting), lists[i]);
      }
   }

   @Test
   public void buildsPacksAndProvidesUpdateManager() {
      PackStore store = new PackStore();
      PackEntry a1 = new PackEntry(new PackInfo("a"), 1), a3 = new PackEntry(new PackInfo("a"), 3), b0 = new PackEntry(new PackInfo("b"), 0);
      store.entries.put(1, a1);
      store.entries.put(2, a3);
      store.entries.put(3, new PackEntry(new PackInfo("a"), 2));
      store.entries.put(4, b0);
      store.entries.put(5, new PackEntry(new PackInfo("c"), 5));
      // Trace: "a" has entries numbered 1, 3 and 2 and the one with 3 wins, "b" keeps its only
      // entry with 0, and "c" is left out because it was not requested.
      assertEquals(Map.of("a", a3, "b", b0), new TaskDispatcher(store, Arrays.asList("a", "b"), false, 17).build());

      PackContext context = new PackContext();
      PackHelper helper = new PackHelper();
      PackFactory factory = new PackFactory();
      InstanceProvider contexts = new InstanceProvider(new Holder(context, 14));
      // Tag 18 builds a PackService from the context and helper providers.
      PackService service = (PackService) new TaskDispatcher(contexts, new InstanceProvider(new Holder(helper, 14)), false, 18).build();
      assertSame(context, service.context);
      assertSame(helper, service.helper);
      PackClient client = (PackClient) new TaskDispatcher(contexts, factory, false, 19).build();
      assertSame(context, client.context);
      // The client's factory is itself a provider whose build returns the factory passed in.
      assertSame(factory, client.factory.build());

      Context app = RuntimeEnvironment.getApplication();
      UpdateService updates = new UpdateService();
      // Tag 20 goes through provide rather than build; the manager takes the application Context
      // from the ContextHolder and the service from the UpdateProvider lambda.
      UpdateManager manager = (UpdateManager) new TaskDispatcher(new Holder(new ContextHolder(app), 14), (UpdateProvider) () -> updates, false, 20).provide();
      assertSame(app, manager.context);
      assertSame(updates, manager.service);
   }
}
