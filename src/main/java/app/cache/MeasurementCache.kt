/*
 * Keeps up to 20 entries keyed by string in an LRU cache, building each missing entry on demand
 * from the ConfigStore. On a miss, create returns null for an empty key, an absent config, or a
 * config whose q() is 0. Otherwise it applies the stored config and reads the entry from the
 * store's cache snapshot.
 */
package app.cache

import android.text.TextUtils
import androidx.collection.LruCache

class MeasurementCache (private val measurements: ConfigStore): LruCache<String, com.google.android.gms.internal.measurement.e0_2>(20){
    override fun create(key: String): com.google.android.gms.internal.measurement.e0_2? {
        d8.w_2.e(key)
        measurements.ensureReady()
        d8.w_2.e(key)
        // A null from create is not stored, so an empty key misses again on every lookup.
        if (TextUtils.isEmpty(key)){
            return null
        }
        val m = measurements.configs[key] as com.google.android.gms.internal.measurement.s1_2?
        if (m == null || m.q() == 0){
            return null
        }
        if (measurements.configs.containsKey(key) && measurements.configs.get(key) != null){
            measurements.applyConfig(key, measurements.configs.get(key) as com.google.android.gms.internal.measurement.s1_2)
        }else{
            measurements.loadConfig(key)
        }
        return measurements.cache.snapshot()[key] as com.google.android.gms.internal.measurement.e0_2?
    }

}
