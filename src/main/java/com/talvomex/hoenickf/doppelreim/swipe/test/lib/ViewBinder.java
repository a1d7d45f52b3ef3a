/*
 * Holds one resolver object and wires it to an inflated card view. Construction records whether
 * the resolver's class carries @NonReusable, bindViews copies child views into the resolver's
 * public fields, and unbind later releases the resolver. Binding assumes the resolver is a
 * TinderDirectionalCard.
 */
package com.talvomex.hoenickf.doppelreim.swipe.test.lib;

import android.view.View;

import com.talvomex.hoenickf.doppelreim.res.R;
import com.talvomex.hoenickf.doppelreim.swipe.test.lib.annotations.NonReusable;
import com.talvomex.hoenickf.doppelreim.swipe.test.swipe.TinderDirectionalCard;

import java.lang.reflect.Field;

public class ViewBinder<T,V extends View>
{
  protected ViewBinder(T resolver)
  {
    mResolver = resolver;
    getNullable(resolver);
  }

  private boolean isNullable = false;

  // Reads the @NonReusable flag of the resolver's class
  private void getNullable(T resolver)
  {

    NonReusable annotation = resolver.getClass().getAnnotation(NonReusable.class);

    if (annotation != null)
    {
      isNullable = annotation.value();
    }
  }

  protected void bindViews(T resolver, V view)
  {
    // The cast throws ClassCastException for any other resolver type, and an ID not found leaves
    // its field null.
    TinderDirectionalCard c = (TinderDirectionalCard) resolver;

    c.suggestionTextView = view.findViewById(R.id.suggestionText);
    c.downVoteTextView = view.findViewById(R.id.downVoteTextView);
    c.upVoteTextView = view.findViewById(R.id.upVoteTextView);
    c.refreshImageView = view.findViewById(R.id.refreshImageView);
    c.progressBarGetSuggestion = view.findViewById(R.id.progressBarGetSuggestion);
    c.upDownImageView = view.findViewById(R.id.upDownImageView);
    c.tinderSuggestionHeadline = view.findViewById(R.id.tinderSuggestionHeadline);
    c.swipeCardSpeakerImageView = view.findViewById(R.id.swipeCardSpeaker);
    c.swipeCardShare = view.findViewById(R.id.swipeCardShare);
    c.swipeCardCopy = view.findViewById(R.id.swipeCardCopy);
  }

  private T mResolver;

  public T getResolver()
  {
    return mResolver;
  }


  // For non-reusable resolvers, clears every non-primitive field and drops the reference
  protected void unbind()
  {
    if (mResolver != null && isNullable)
    {
      // getDeclaredFields returns only the resolver class's own fields, not inherited ones;
      // primitives are skipped because Field.set cannot assign null to them.
      for (Field field : mResolver.getClass().getDeclaredFields())
      {
        try
        {
          if (!field.getType().isPrimitive())
          {
            field.setAccessible(true);
            field.set(mResolver, null);
          }
        }
        catch (IllegalAccessException e)
        {
          e.printStackTrace();
        }
      }
      mResolver = null;
    }
  }

}
