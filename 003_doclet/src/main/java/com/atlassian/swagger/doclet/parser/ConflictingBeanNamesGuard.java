package com.atlassian.swagger.doclet.parser;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;

import io.swagger.v3.core.converter.AnnotatedType;
import io.swagger.v3.core.converter.ModelConverter;
import io.swagger.v3.core.converter.ModelConverterContext;
import io.swagger.v3.oas.models.media.Schema;

import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import joptsimple.internal.Strings;

/**
 * If two beans share the same simple name, they'll overwrite each other in the generated documentation.
 * This guard checks that no two different classes resolve to the same bean name and throws an exception if
 * it detects one.
 */
public class ConflictingBeanNamesGuard implements ModelConverter {

  /**
   * Needs at least one dotted package segment, with optional generic arguments. For
   * "a.b.Foo<a.Bar>", group(1) is "a.b.Foo" and the whole match keeps the arguments.
   */
  private final Pattern javaClassPattern = Pattern.compile("((?:\\w+\\.)+(\\w+))(<.*>)?");
  /**
   * A bean name maps back to the first class that claimed it. It is only added when the name is
   * still free.
   */
  private final BiMap<String,String> fqcnToBeanName = HashBiMap.create();
  private final List<String> duplicateNamesWhitelist;

  public ConflictingBeanNamesGuard(List<String> duplicateNamesWhitelist) {
    this.duplicateNamesWhitelist = duplicateNamesWhitelist;
  }

  @Override
  public Schema resolve(AnnotatedType type, ModelConverterContext context, Iterator<ModelConverter> chain) {
    if (chain.hasNext()) {
      Schema schema = chain.next().resolve(type, context, chain);
      if (schema != null) {
        verifyConflictingNames(type, schema);
      }
      return schema;
    }
    throw new IllegalStateException("This shouldn't be the last ModelConverter in the chain");
  }

  private void verifyConflictingNames(AnnotatedType type, Schema schema) {
    String beanName = getBeanName(schema);

    // don't care if there is no bean name (e.g. it's a map or property schema)
    if (beanName != null || !Strings.isNullOrEmpty(schema.get$ref())) {
      // A type name with no dot does not match and raises IllegalStateException.
      Matcher javaClassMatcher = javaClassPattern.matcher(type.getType().getTypeName());
      if (!javaClassMatcher.find()) {
        // regex must be wrong
        throw new IllegalStateException("javaClassPattern must be wrong if find() doesn't return true for " +
            type.getType().getTypeName());
      }
      // The whole match, generics included, is compared, so the same raw class with different type
      // arguments counts as a different class.
      String fqcn = javaClassMatcher.group();

      String existingFqcn = fqcnToBeanName.inverse().get(beanName);
      if (existingFqcn != null) {
        // A clash is tolerated when the new class's raw name is on the allowlist. The first class
        // stays recorded.
        if (!fqcn.equals(existingFqcn) && !shouldIgnoreDuplicateName(fqcn)) {
          throw new IllegalStateException(String.format("Two beans with the same name: %s and %s. " +
              "Use @ApiModel annotation to override default names.", fqcn, existingFqcn));
        }
      } else {
        fqcnToBeanName.put(fqcn, beanName);
      }
    }
  }

  /**
   * Allows certain fully qualified class names to be allowlisted from the duplicate name check.
   */
  private boolean shouldIgnoreDuplicateName(String fqcn) {
    Matcher matcher = javaClassPattern.matcher(fqcn);
    if (!matcher.matches()) {
      throw new IllegalStateException("FQCN " + fqcn + " does not match our regex!?");
    }
    return duplicateNamesWhitelist.contains(matcher.group(1));
  }

  /**
   * Prefers the schema's name, otherwise the text after the last '/' of the $ref, e.g.
   * "#/components/schemas/Foo" gives "Foo".
   */
  private String getBeanName(Schema schema) {
    String beanName = schema.getName();
    if (beanName == null && schema.get$ref() != null) {
      String ref = schema.get$ref();
      beanName = ref.substring(ref.lastIndexOf("/") + 1);
    }
    return beanName;
  }
}
