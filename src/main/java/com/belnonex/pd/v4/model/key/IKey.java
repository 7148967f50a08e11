package com.belnonex.pd.v4.model.key;

import java.io.Serializable;

/**
 * Marker interface for each key.
 *
 */
public interface IKey
	extends Serializable
{
}
