// Stand-in for the game client: delivers each posted event to the @Subscribe methods that take it.
package net.runelite.client.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EventBus {
    private static final Logger log = LoggerFactory.getLogger(EventBus.class);
    private final List<Object> subscribers = new ArrayList<>();
    private final List<Method> methods = new ArrayList<>();

    // every @Subscribe method of the object and its superclasses, private ones too
    public void register(Object subscriber) {
        for (Class<?> type = subscriber.getClass(); type != null; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Subscribe.class) && method.getParameterCount() == 1) {
                    method.setAccessible(true);
                    subscribers.add(subscriber);
                    methods.add(method);
                }
            }
        }
    }

    // A subscriber that throws is logged and the others still get the event.
    public void post(Object event) {
        for (int i = 0; i < methods.size(); i++) {
            Method method = methods.get(i);
            // Supertype parameters match too; RuneLite delivers only to methods taking the event's
            // exact class.
            if (method.getParameterTypes()[0].isInstance(event)) {
                try {
                    method.invoke(subscribers.get(i), event);
                } catch (InvocationTargetException e) {
                    log.error("{} failed on {}: {}", method.getName(), event.getClass().getSimpleName(), e.getCause().toString());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
