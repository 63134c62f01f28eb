package inject;

/** Builds the delegate's value once and hands the same instance on every later call. */
public final class InstanceProvider implements ValueProvider {
   private ValueProvider delegate;
   private Object instance;

   public InstanceProvider(ValueProvider delegate) {
      this.delegate = delegate;
   }

   @Override
   public synchronized Object build() {
      // A null delegate means the value is built; if build throws, the next call tries again.
      if (delegate != null) {
         instance = delegate.build();
         delegate = null;
      }
      return instance;
   }
}
