/*
 * Decides which classes and fields Gson leaves out of JSON reading and writing. It checks modifier
 * masks, Since and Until versions, synthetic fields, Expose annotations, inner, anonymous or local
 * types, and user strategies. Every configuration method clones the receiver and changes one
 * setting, so the shared DEFAULT instance is not altered. As a TypeAdapterFactory it wraps only
 * excluded classes, and excludeField answers the same question for one field and one direction.
 */
package exclusion;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Excluder implements TypeAdapterFactory, Cloneable {
  /**
   * At -1.0 the version checks are off; both exclude methods compare with !=, so withVersion(-1.0)
   * also turns them off.
   */
  public static final double IGNORE_VERSIONS = -1.0D;
  
  public static final Excluder DEFAULT = new Excluder();
  
  public double version = IGNORE_VERSIONS;
  
  /**
   * Bitmask of Modifier flags; a field with any of them set is excluded, so by default transient
   * and static fields are skipped.
   */
  public int modifiers = Modifier.TRANSIENT | Modifier.STATIC;
  
  public boolean serializeInnerClasses = true;
  
  public boolean requireExpose;
  
  public List<ExclusionStrategy> serializationStrategies = Collections.emptyList();
  
  public List<ExclusionStrategy> deserializationStrategies = Collections.emptyList();
  
  public Excluder requireExposeAnnotation() {
    Excluder result = clone();
    result.requireExpose = true;
    return result;
  }
  
  public Excluder withVersion(double ignoreVersionsAfter) {
    Excluder result = clone();
    result.version = ignoreVersionsAfter;
    return result;
  }
  
  @Override
  public Excluder clone() {
    try {
      // Object.clone copies shallowly, so the strategy lists stay shared with the source instance
      // until withExclusionStrategy replaces them.
      return (Excluder)super.clone();
    } catch (CloneNotSupportedException e) {
      throw new AssertionError();
    } 
  }
  
  public Excluder withModifiers(int... modifiers) {
    Excluder result = clone();
    // Replaces the mask instead of adding to it: withModifiers(Modifier.STATIC) gives 8 and lets
    // transient fields through, and no arguments give 0, which turns modifier exclusion off.
    result.modifiers = 0;
    for (int modifier : modifiers)
      result.modifiers |= modifier; 
    return result;
  }
  
  public Excluder disableInnerClassSerialization() {
    Excluder result = clone();
    result.serializeInnerClasses = false;
    return result;
  }
  
  public Excluder withExclusionStrategy(ExclusionStrategy exclusionStrategy, boolean serialization, boolean deserialization) {
    Excluder result = clone();
    if (serialization) {
      // Copying before adding leaves this instance's list unchanged and avoids adding to the
      // immutable empty default.
      result.serializationStrategies = new ArrayList<ExclusionStrategy>(this.serializationStrategies);
      result.serializationStrategies.add(exclusionStrategy);
    } 
    if (deserialization) {
      result.deserializationStrategies = new ArrayList<ExclusionStrategy>(this.deserializationStrategies);
      result.deserializationStrategies.add(exclusionStrategy);
    } 
    return result;
  }
  
  @Override
  public <T> TypeAdapter<T> create(final Gson gson, final com.google.gson.reflect.TypeToken<T> type) {
    Class<? super T> rawType = type.getRawType();
    final boolean skipSerialize = excludeClass(rawType, true);
    final boolean skipDeserialize = excludeClass(rawType, false);
    // Null tells Gson this factory does not handle the type, so classes excluded in neither
    // direction get their normal adapter without a wrapper.
    if (!skipSerialize && !skipDeserialize)
      return null; 
    return new TypeAdapter<T>() {
        public TypeAdapter<T> delegate;
        
        @Override
        public T read(com.google.gson.stream.JsonReader in) throws IOException {
          if (skipDeserialize) {
            // The value is consumed so the reader moves past it, and the excluded object reads as
            // null.
            in.skipValue();
            return null;
          } 
          return delegate().read(in);
        }
        
        @Override
        public void write(com.google.gson.stream.JsonWriter out, T value) throws IOException {
          if (skipSerialize) {
            // The delegate is looked up only when a direction that is not excluded is first used.
            out.nullValue();
            return;
          } 
          delegate().write(out, value);
        }
        
        // Looked up lazily so this factory is skipped when resolving the delegate
        private TypeAdapter<T> delegate() {
          TypeAdapter<T> d = this.delegate;
          return (d != null) ? d : (this.delegate = gson.getDelegateAdapter(Excluder.this, type));
        }
      };
  }
  
  /**
   * Checks run in a fixed order and return on the first match. The inner-class and
   * anonymous-or-local checks look at the field's declared type, not at the class that declares
   * the field.
   */
  public boolean excludeField(Field field, boolean serialize) {
    if ((this.modifiers & field.getModifiers()) != 0)
      return true; 
    // With version 1.5, @Since(2.0) fails because 2.0 > 1.5, and @Until(1.5) fails because Until
    // is exclusive. @Until(2.0) passes, and so does a missing annotation.
    if (this.version != IGNORE_VERSIONS && !isValidVersion(field.<com.google.gson.annotations.Since>getAnnotation(com.google.gson.annotations.Since.class), field
        .<com.google.gson.annotations.Until>getAnnotation(com.google.gson.annotations.Until.class)))
      return true; 
    if (field.isSynthetic())
      return true; 
    if (this.requireExpose) {
      com.google.gson.annotations.Expose annotation = field.<com.google.gson.annotations.Expose>getAnnotation(com.google.gson.annotations.Expose.class);
      // In this mode a field without @Expose is always dropped; otherwise the serialize flag
      // decides which Expose attribute applies.
      if (annotation == null || (serialize ? !annotation.serialize() : !annotation.deserialize()))
        return true; 
    } 
    if (!this.serializeInnerClasses && 
      isInnerClass(field.getType()))
      return true; 
    if (isAnonymousOrLocal(field.getType()))
      return true; 
    List<ExclusionStrategy> list = serialize ? this.serializationStrategies : this.deserializationStrategies;
    if (!list.isEmpty()) {
      // FieldAttributes is built only when a strategy exists, and all strategies share it; the
      // first one that returns true wins.
      FieldAttributes fieldAttributes = new FieldAttributes(field);
      for (ExclusionStrategy exclusionStrategy : list) {
        if (exclusionStrategy.shouldSkipField(fieldAttributes))
          return true; 
      } 
    } 
    return false;
  }
  
  /**
   * Modifier, synthetic and Expose checks apply only to fields; a class is tested only on version,
   * nesting and strategies.
   */
  public boolean excludeClass(Class<?> clazz, boolean serialize) {
    if (this.version != IGNORE_VERSIONS && !isValidVersion(clazz
        .<com.google.gson.annotations.Since>getAnnotation(com.google.gson.annotations.Since.class), clazz
        .<com.google.gson.annotations.Until>getAnnotation(com.google.gson.annotations.Until.class)))
      return true; 
    if (!this.serializeInnerClasses && 
      isInnerClass(clazz))
      return true; 
    if (isAnonymousOrLocal(clazz))
      return true; 
    List<ExclusionStrategy> list = serialize ? this.serializationStrategies : this.deserializationStrategies;
    for (ExclusionStrategy exclusionStrategy : list) {
      if (exclusionStrategy.shouldSkipClass(clazz))
        return true; 
    } 
    return false;
  }
  
  public final boolean isAnonymousOrLocal(Class<?> clazz) {
    // Enums are exempt because in Java an enum constant with a body is an anonymous class
    // extending the enum.
    return (!Enum.class.isAssignableFrom(clazz) && (clazz
      .isAnonymousClass() || clazz.isLocalClass()));
  }
  
  public final boolean isInnerClass(Class<?> clazz) {
    // Only non-static member classes count; static nested, top-level, local and anonymous classes
    // give false.
    return (clazz.isMemberClass() && !isStatic(clazz));
  }
  
  public final boolean isStatic(Class<?> clazz) {
    return ((clazz.getModifiers() & Modifier.STATIC) != 0);
  }
  
  public final boolean isValidVersion(com.google.gson.annotations.Since since, com.google.gson.annotations.Until until) {
    return (isValidSince(since) && isValidUntil(until));
  }
  
  public final boolean isValidSince(com.google.gson.annotations.Since annotation) {
    if (annotation != null) {
      double annotationVersion = annotation.value();
      if (annotationVersion > this.version)
        return false; 
    } 
    return true;
  }
  
  public final boolean isValidUntil(com.google.gson.annotations.Until annotation) {
    if (annotation != null) {
      double annotationVersion = annotation.value();
      if (annotationVersion <= this.version)
        return false; 
    }
    return true;
  }
}
