package unnamed;

/**
 * The content held by a CacheEntry.
 */
class CachedData {
}
