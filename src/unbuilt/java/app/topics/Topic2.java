/*
 * An immutable value of a taxonomy version, a model version and a topic code, with equality,
 * hashing and text output based on all three fields.
 */
package app.topics;

import helpers.TextFormatter;
import textutil.UrlBuilder;

public final class Topic2 {
    public final int topicCode;
    public final long modelVersion;
    public final long taxonomyVersion;

    /**
     * The parameters arrive in the order taxonomy version, model version, topic code, which is not
     * the order the fields are declared in.
     */
    public Topic2(final long taxonomyVersion, final long modelVersion, final int topicCode) {
        this.taxonomyVersion = taxonomyVersion;
        this.modelVersion = modelVersion;
        this.topicCode = topicCode;
    }

    @Override
    public final boolean equals(final Object o) {
        final boolean b = true;
        if (this == o) {
            return true;
        }
        if (!(o instanceof Topic2)) {
            return false;
        }
        final Topic2 topic2 = (Topic2) o;
        return this.taxonomyVersion == topic2.taxonomyVersion && this.modelVersion == topic2.modelVersion && this.topicCode == topic2.topicCode && b;
    }

    @Override
    public final int hashCode() {
        // The hash is (hash(taxonomy) * 31 + hash(model)) * 31 + code. Example: 1, 2 and 3 give
        // 31, then 33 * 31 = 1023, then 1026.
        final int taxonomyHash = Long.hashCode(this.taxonomyVersion) * 31;
        final int modelHash = (Long.hashCode(this.modelVersion) + taxonomyHash) * 31;
        return Integer.hashCode(this.topicCode) + modelHash;
    }

    @Override
    public final String toString() {
        // The labelled fields are collected here, and the "Topic { " prefix and " }" tail are
        // handed to helper calls that build the final string.
        final StringBuilder sb = new StringBuilder("TaxonomyVersion=");
        sb.append(this.taxonomyVersion);
        sb.append(", ModelVersion=");
        sb.append(this.modelVersion);
        sb.append(", TopicCode=");
        return UrlBuilder.concat("Topic { ", TextFormatter.appendTail(sb, this.topicCode, " }"));
    }
}
