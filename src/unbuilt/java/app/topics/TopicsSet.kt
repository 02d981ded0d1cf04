/*
 * Holds a list of topics and compares two sets as equal when they have the same size and the same
 * distinct entries, in any order.
 */
package app.topics

import java.util.Objects

class TopicsSet(topics: List<TopicEntry>) {
    val topics: List<TopicEntry> = topics

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is TopicsSet) {
            return false
        }
        if (topics.size != other.topics.size) {
            return false
        }
        // Comparing as sets ignores order and duplicates, so [a, a, b] equals [a, b, b] because
        // the sizes match.
        return HashSet(topics) == HashSet(other.topics)
    }

    override fun hashCode(): Int {
        return Objects.hash(topics)
    }

    override fun toString(): String {
        return "Topics=" + topics
    }
}
