/*
 * Rewrites the path keys of an OpenAPI model by prepending a prefix taken from a plugin descriptor
 * XML file. The descriptor is parsed into a map from each <rest> module's package names to
 * "path/version". Each path item then takes the prefix of the longest package that its first
 * operation's operationId begins with. Without a descriptor, a match or an operationId, the key is
 * left as it was, and the same model object is changed and returned.
 */
package com.atlassian.swagger.doclet.util;

import com.google.common.collect.ImmutableMap;

import io.swagger.v3.oas.models.OpenAPI;
import io.swagger.v3.oas.models.Operation;
import io.swagger.v3.oas.models.PathItem;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.AbstractMap;
import java.util.Collections;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AtlassianPluginUtil {

    private static final Logger log = LoggerFactory.getLogger(AtlassianPluginUtil.class);
    /*
     * Given an existing OpenAPI model, and the path to an Atlassian Plugin
     * modify those paths, by prefixing them with the rest module base path.
     *
     * Do this by looking at the package names of the rest modules declared
     * in the plugin and compare them to the operationIds of the paths.
     * The longest matching package determines the prefix, built from the module's path and version.
     */
    public static OpenAPI prefixPaths(OpenAPI model, String descriptorPath) {
        // Paths here is java.nio.file.Paths, unlike the OpenAPI Paths built below.
        if (descriptorPath == null || !Files.exists(Paths.get(descriptorPath))) {
            // we can return the model unchanged, since there will be no package and version to prefix any paths with
            return model;
        }

        final Map<String, String> packagePrefixMap = pluginRestModulePrefix(descriptorPath);

        final Map<String, PathItem> prefixedPaths = model.getPaths()
                .entrySet()
                .stream()
                .map(entry -> {
                    final PathItem path = entry.getValue();
                    String prefix = "";

                    // Only the first operation of the item is consulted, so all operations under
                    // one path share its prefix.
                    final Optional<String> operationId = path.readOperations()
                            .stream()
                            .findFirst()
                            .map(Operation::getOperationId);

                    // A key must be followed by a dot in the operationId, and keys are tried
                    // longest first. Example: with "com.x" → "/a/1" and "com.x.rest" → "/r/2",
                    // operationId "com.x.rest.Res.get" matches both, the longer key wins, and
                    // "/items" becomes "/r/2/items"; "com.xy.Res.get" matches neither.
                    if (operationId.isPresent()) {
                        // find the longest matching package prefix
                        prefix = packagePrefixMap.keySet()
                                .stream()
                                .sorted((a, b) -> Integer.compare(b.length(), a.length()))
                                .filter(key -> operationId.get().startsWith(key + "."))
                                .findFirst()
                                .map(packagePrefixMap::get)
                                .orElseGet(() -> {
                                    log.warn("No rest module matching the operation ID found. Cannot determine prefix. OID: {}", operationId.get());
                                    return "";
                                });
                    } else {
                        log.warn("No operation ID found for path operation. Cannot determine prefix. Path: {}", path);
                    }

                    // An empty prefix leaves the key unchanged; the PathItem itself is carried
                    // over as is.
                    return new AbstractMap.SimpleEntry<>(prefix + entry.getKey(), entry.getValue());
                })
                .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));

        // Collectors.toMap builds a map with no defined order, so the path order from before this
        // call is not kept; two keys that end up equal make toMap throw IllegalStateException.
        final io.swagger.v3.oas.models.Paths paths = new io.swagger.v3.oas.models.Paths();
        paths.putAll(prefixedPaths);
        model.setPaths(paths);
        return model;
    }

    /**
     * Builds the package → prefix map from the descriptor. Any failure while reading or parsing it
     * yields an empty map, which leaves every path unprefixed.
     */
    private static Map<String, String> pluginRestModulePrefix(String path) {
        log.debug("Found plugin descriptor. Scanning for REST module descriptors.");

        final DocumentBuilderFactory xmlFactory = DocumentBuilderFactory.newInstance();
        try {
            // do not resolve external entities or DTDs
            xmlFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            xmlFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            xmlFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            xmlFactory.setXIncludeAware(false);
            xmlFactory.setExpandEntityReferences(false);

            final Document xml = xmlFactory.newDocumentBuilder().parse(new File(path));
            // getElementsByTagName finds <rest> elements at any depth in the document.
            final NodeList restModules = xml.getElementsByTagName("rest");
            final int restModuleCount = restModules.getLength();
            if (restModuleCount < 1) {
                log.debug("No <rest> module descriptors found. Paths will not be prefixed. Path: {}", path);
                return Collections.emptyMap();
            } else {
                final ImmutableMap.Builder builder = ImmutableMap.builder();
                for (int i = 0; i < restModuleCount; i++) {
                    final Node node = restModules.item(i);
                    final NamedNodeMap attributes = node.getAttributes();
                    // A <rest> element without a path or version attribute makes getNamedItem
                    // return null, and the resulting exception discards the whole map through the
                    // catch below. Example: path "/r" and version "2" give "/r/2".
                    final String prefix = attributes.getNamedItem("path").getNodeValue() + "/" +
                            attributes.getNamedItem("version").getNodeValue();

                    final NodeList nodeChildren = node.getChildNodes();
                    for (int j = 0; j < nodeChildren.getLength(); j++) {
                        Node childNode = nodeChildren.item(j);
                        // Only direct <package> children count, and their text is used as the key
                        // as written. The same package listed twice makes build throw, which also
                        // ends in an empty map.
                        if (Node.ELEMENT_NODE == childNode.getNodeType() &&
                                "package".equals(((Element) childNode).getTagName())) {
                            log.debug("Found a <rest> module. {} - {}", childNode.getTextContent(), prefix);
                            builder.put(childNode.getTextContent(), prefix);
                        }
                    }
                }

                return builder.build();
            }
        } catch (Exception e) {
            log.error("Failed to parse plugin descriptor. Path: {}", path);
            log.error("{}", e);
            return Collections.emptyMap();
        }
    }
}
