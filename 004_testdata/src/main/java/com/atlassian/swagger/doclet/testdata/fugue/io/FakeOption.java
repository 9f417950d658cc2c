package com.atlassian.swagger.doclet.testdata.fugue.io;

/**
 * Type parameter T is never used; only the package differs from its com twin.
 */
public class FakeOption<T> {
    // this is a doppelganger to demonstrate that types w/ same simple names in different packages dont interfere
}
