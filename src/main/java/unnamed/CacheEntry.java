/*
 * Pairs cached content with a size value; callers set both fields directly.
 */
package unnamed;

class CacheEntry {
	
	long size;
	CachedData content;
}
