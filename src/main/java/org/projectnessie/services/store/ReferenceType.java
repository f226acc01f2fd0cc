/*
 * The two kinds of reference; their names are the values that Ref.type holds.
 */
package org.projectnessie.services.store;

public enum ReferenceType {
    BRANCH, TAG
}
