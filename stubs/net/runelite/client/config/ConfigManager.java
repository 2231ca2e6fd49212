// Stand-in for the game client: hands out a plugin's settings, the defaults or what the user set.
package net.runelite.client.config;

import com.google.inject.Singleton;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

@Singleton
public class ConfigManager {
    private final Map<String, Object> values = new HashMap<>();

    // what the user set: the value of the setting of that name
    public void setConfiguration(String key, Object value) {
        values.put(key, value);
    }

    public <T> T getConfig(Class<T> type) {
        // Keyed by method name, unlike RuneLite's group and keyName.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> values.containsKey(method.getName())
                        ? values.get(method.getName())
                        : InvocationHandler.invokeDefault(proxy, method, args)));
    }
}
