package com.fasterxml.jackson.databind.deser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import format.DeserFeature;
import mapping.DeserConfig;
import mapping.DeserContext;
import mapping.FeatureFlag;
import mapping.Introspector;
import mapping.MappingError;
import mapping.ValueHolder;
import members.AccessibleMember;
import members.ConfigBundle;
import members.MethodMember;

/**
 * Collects property information and builds a {@link BeanDeserializer} from it.
 */
public final class d_2
{
    /*
    /**********************************************************************
    /* Accumulated information
    /**********************************************************************
     */

    public ArrayList e;

    public HashMap f;

    /** Names of properties to ignore. */
    public HashSet g;

    public HashSet h;

    public u_2 i;

    /** Optional entry wrapped into the property map on build. */
    public com.fasterxml.jackson.databind.deser.impl.o_2 j;

    /** Optional holder whose member is made accessible on build. */
    public o_2 k;

    public boolean l;

    /** Optional member that is made accessible on build. */
    public MethodMember m;

    /** Properties by name, in insertion order. */
    public final LinkedHashMap d = new LinkedHashMap<>();

    /*
    /**********************************************************************
    /* General information
    /**********************************************************************
     */

    public final ConfigBundle c;

    public final DeserContext b;

    public final DeserConfig a;

    public d_2(ConfigBundle config,
            DeserContext ctxt)
    {
        c = config;
        b = ctxt;
        // The configuration always comes from the context.
        a = ctxt.config;
    }

    /*
    /**********************************************************************
    /* Helper methods
    /**********************************************************************
     */

    /**
     * Collects the aliases found for each property, keyed by property name.
     */
    public final Map a(Collection collection)
    {
        Introspector intr = a.getIntrospector();
        Map aliasDefs = null;
        // Keys are simple names, which e() keeps unique.
        for (q_2 prop : (Collection<q_2>) collection) {
            List aliases = intr.findAliases(prop.e());
            if (aliases != null && !aliases.isEmpty()) {
                if (aliasDefs == null) {
                    aliasDefs = new HashMap<>();
                }
                aliasDefs.put(prop.R.simpleName, aliases);
            }
        }
        // The result is the shared immutable empty map when no property has aliases, so callers
        // must not add to it.
        if (aliasDefs == null) {
            return Collections.EMPTY_MAP;
        }
        return aliasDefs;
    }

    /**
     * Makes the collected properties and members accessible, as far as the
     * configuration allows it.
     */
    public final void b(Collection collection)
    {
        DeserConfig config = a;
        // Properties are fixed only when CAN_OVERRIDE_ACCESS_MODIFIERS is on; k and m are fixed
        // regardless.
        if (config.isEnabled(FeatureFlag.CAN_OVERRIDE_ACCESS_MODIFIERS)) {
            for (q_2 prop : (Collection<q_2>) collection) {
                try {
                    prop.m(config);
                } catch (IllegalArgumentException e) {
                    // If the report throws, the loop stops at the first failing property.
                    c(e);
                }
            }
        }
        o_2 holder = k;
        if (holder != null) {
            try {
                holder.Q.fixAccess(config.isEnabled(FeatureFlag.OVERRIDE_PUBLIC_ACCESS_MODIFIERS));
            } catch (IllegalArgumentException e) {
                c(e);
            }
        }
        AccessibleMember member = m;
        if (member != null) {
            try {
                member.fixAccess(config.isEnabled(FeatureFlag.OVERRIDE_PUBLIC_ACCESS_MODIFIERS));
            } catch (IllegalArgumentException e) {
                c(e);
            }
        }
    }

    /**
     * Reports a failed access fix as a bad definition; the thrown error keeps
     * the original exception as its cause.
     *
     * @param e Original exception thrown when trying to force accessibility
     */
    public final void c(IllegalArgumentException e)
    {
        try {
            // When this returns normally, c returns too and the caller carries on.
            b.reportBadDefinition(c, e.getMessage());
        } catch (Throwable thrown) {
            // The cause is attached only to a MappingError that has none.
            if (thrown instanceof MappingError && thrown.getCause() == null) {
                thrown.initCause(e);
            }
            // Anything thrown, checked or not, is rethrown unchanged.
            throw rethrow(thrown);
        }
    }

    /*
    /**********************************************************************
    /* Mutators
    /**********************************************************************
     */

    /**
     * Marks a property name as one that may be ignored.
     *
     * @param s Name of property that may be ignored
     */
    public final void d(String s)
    {
        // g stays null until the first name is added; repeated names collapse in the set.
        if (g == null) {
            g = new HashSet<>();
        }
        g.add(s);
    }

    public final void e(q_2 property)
    {
        PropertyInfo name = property.R;
        // put runs before the check, so on a duplicate the new property has already replaced the
        // old one in d when the exception is thrown. Adding the same instance twice is allowed.
        final q_2 old = (q_2) d.put(name.simpleName, property);
        if ((old != null) && (old != property)) {
            throw new IllegalArgumentException("Duplicate property '"+name.simpleName+"' for "
                    +c.type);
        }
    }

    /*
    /**********************************************************************
    /* Build method(s)
    /**********************************************************************
     */

    /**
     * Constructs the deserializer from the collected properties.
     */
    public final BeanDeserializer f()
    {
        // First: gather name and type of props we have:
        Collection props = d.values();
        // Access is fixed before the index is built; a failure reported here aborts the build.
        b(props); // verify accessors, if need be
        Map aliasDefs = a(props);

        // At this point: are we case-sensitive?
        Boolean ci = c.format().getFeature(DeserFeature.ACCEPT_CASE_INSENSITIVE_PROPERTIES);
        // A per-type format setting overrides the global feature; null means it is unset.
        boolean caseInsensitive = (ci == null) ?
                a.isEnabled(FeatureFlag.ACCEPT_CASE_INSENSITIVE_PROPERTIES)
                : ci.booleanValue();
        Locale locale = a.settings.locale;
        com.fasterxml.jackson.databind.deser.impl.a_2 propertyIndex = new com.fasterxml.jackson.databind.deser.impl.a_2(caseInsensitive,
                props, aliasDefs, locale);

        // Properties sit at the odd slots of the table; number them in table order.
        int ix = 0;
        // Indices follow table order, not insertion order, and run from 0 with empty slots
        // skipped; props at slots 1 and 5 get 0 and 1.
        for (int i = 1, end = propertyIndex.T.length; i < end; i += 2) {
            q_2 prop = (q_2) propertyIndex.T[i];
            if (prop != null) {
                prop.h(ix);
                ix++;
            }
        }

        boolean defaultViewInclusion = a.isEnabled(FeatureFlag.DEFAULT_VIEW_INCLUSION);
        // With default view inclusion off, views are always assumed; when on, one property with a
        // view is enough.
        boolean hasViews = !defaultViewInclusion;
        if (defaultViewInclusion) {
            for (q_2 prop : (Collection<q_2>) props) {
                if (prop.w()) {
                    hasViews = true;
                    break;
                }
            }
        }

        // The j entry is added after the numbering loop, so the loop gives it no index.
        if (j != null) {
            propertyIndex = propertyIndex.h(new com.fasterxml.jackson.databind.deser.impl.q_2(j, ValueHolder.DEFAULT));
        }

        return new BeanDeserializer(this, c, propertyIndex, f, g,
                l, h, hasViews);
    }

    /**
     * Throws the given throwable unchanged, also where it is a checked exception.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        // The unchecked cast lets checked throwables pass undeclared; nothing is ever returned.
        throw (T) thrown;
    }
}
