package app.cache.strategy

enum class CacheType {
    SPARSE_ARRAY, HASH_MAP, NO_CACHE;

    companion object {
        val default = HASH_MAP
    }
}
