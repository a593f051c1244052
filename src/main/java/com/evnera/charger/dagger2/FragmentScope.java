/*
 * Runtime-retained scope annotation: a component with this scope keeps one instance per binding
 * marked with it.
 */
package com.evnera.charger.dagger2;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface FragmentScope {
}
