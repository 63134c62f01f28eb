/*
 * A Factory whose get returns the object given at construction, every time.
 */
package di;

public class InstanceProvider implements Factory {
    private final Object instance;

    public InstanceProvider(Object instance) {
        this.instance = instance;
    }

    @Override
    public Object get() {
        return instance;
    }
}
