package jalralio.sutil;

import java.util.Collections;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Map;

/**
 * Presenta un Map como Dictionary (p. ej. las propiedades de un servicio OSGi).
 *
 * @param <K> tipo de las llaves
 * @param <V> tipo de los valores
 */
public class MapToDictionary<K, V> extends Dictionary<K, V> {

    private final Map<K, V> map;

    /**
     * @param map el mapa a presentar
     */
    public MapToDictionary(Map<K, V> map) {
        this.map = map;
    }

    @Override
    public int size() {
        return map.size();
    }

    @Override
    public boolean isEmpty() {
        return map.isEmpty();
    }

    @Override
    public Enumeration<K> keys() {
        return Collections.enumeration(map.keySet());
    }

    @Override
    public Enumeration<V> elements() {
        return Collections.enumeration(map.values());
    }

    @Override
    public V get(Object key) {
        return map.get(key);
    }

    @Override
    public V put(K key, V value) {
        return map.put(key, value);
    }

    @Override
    public V remove(Object key) {
        return map.remove(key);
    }
}
