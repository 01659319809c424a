/*
 * Flattens a parameter value into one string for signing. joins dispatches on the runtime type:
 * strings and numbers become "T", the secret key and their alphanumeric characters, arrays go
 * through a recursive index walk, and anything else is read as a TreeMap emitted as key=value in
 * sorted key order. Every call, nested ones included, begins its piece with
 * PHPCMDConstants.CURRENT_KEY.
 */
package com.lanveria.texaspoker.base.encryption;

import com.lanveria.constants.PHPCMDConstants;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Pattern;

/**
 * 将参数值拼接
 */
public class Joins {

	/**
	 * 将参数值拼接
	 * 
	 * @param object
	 *            排序去重后的TreeMap参数或参数值
	 * @param secret_key
	 *            验证码
	 * @return 参数拼接字符串
	 */
	public static String joins(Object object, String secret_key) {
		StringBuilder joins = new StringBuilder(PHPCMDConstants.CURRENT_KEY);
		// Booleans, null and byte arrays add nothing beyond the prefix.
		if (object instanceof Boolean || object == null
				|| object instanceof byte[]) {
			joins.append("");
		} else if ((object instanceof String) || (object instanceof Number)) {
			/* 非字母数字字符替换为空字符串后添加到参数拼接字符串 */
			joins.append("T").append(secret_key).append(
					Pattern.compile("[^0-9a-zA-Z]").matcher(object.toString())
							.replaceAll(""));
		} else if (object instanceof int[]) {
			int[] temp = (int[]) object;
			// Primitive arrays are boxed so the shared Object[] walk can handle them.
			Integer[] _temp = new Integer[temp.length];
			for (int i = 0; i < _temp.length; i++) {
				_temp[i] = temp[i];
			}
			joins.append(joinsObjectArray(_temp, secret_key));
		} else if (object instanceof long[]) {
			long[] temp = (long[]) object;
			Long[] _temp = new Long[temp.length];
			for (int i = 0; i < _temp.length; i++) {
				_temp[i] = temp[i];
			}
			joins.append(joinsObjectArray(_temp, secret_key));
		} else if (object instanceof String[]) {
			joins.append(joinsObjectArray((String[]) object, secret_key));
		} else if (object instanceof String[][]) {
			joins.append(joinsObjectArray((String[][]) object, secret_key));
		} else {
			/* 遍历TreeMap生成参数拼接字符串 */
			for (Map.Entry<String, Object> p : ((TreeMap<String, Object>) object)
					.entrySet()) {
				// Values recurse, so nested maps and arrays flatten in place after their key.
				joins.append(p.getKey()).append("=").append(
						joins(p.getValue(), secret_key));
			}
		}
		return joins.toString();
	}

	/**
	 * 
	 * @param _array
	 *            需要运行的数组
	 * @param flags
	 *            标识数组，标识元素是否被运行
	 * @param secret_key
	 *            验证码
	 * @param index
	 *            运行元素的索引
	 * @return 数组拼接字符串
	 */
	private static String doJoinsObjectArray(Object[] _array, boolean[] flags,
			String secret_key, int index) {
		StringBuilder joins = new StringBuilder();
		// Flags make each index appear at most once; out-of-range indices return an empty string.
		if (index < _array.length && !flags[index]) {
			joins.append(index).append("=").append(
					joins(_array[index], secret_key));
			/* 更新标识 */
			flags[index] = true;
			/* 当前位置扩大10倍，找出下一个未被拼接的位置，然后对其进行拼接 */
			int temp = index * 10;
			// With 25 elements the order is 0, 1, 10..19 (reached from 1), 2, 20..24, 3, ..., 9.
			// Index 0 skips this jump because 0*10 is not greater than 0.
			if (temp > index && temp < _array.length && !flags[temp]) {
				/* 对该位置起连续10个数据进行拼接 */
				for (int i = temp, l = temp + 10; i < l; i++) {
					joins.append(doJoinsObjectArray(_array, flags, secret_key,
							i));
				}
			}
			/* 对下一位置的元素进行拼接 */
			if (index % 10 < 9) {
				joins
						.append(doJoinsObjectArray(_array, flags, secret_key,
								index + 1));
			}
		}
		return joins.toString();

	}

	/**
	 * 数组拼接
	 * 
	 * @param _array
	 *            需要拼接的数组
	 * @param secret_key
	 *            验证码
	 * @return 数组拼接字符串
	 */
	private static String joinsObjectArray(Object[] _array, String secret_key) {
		// A fresh flag array per call starts the walk at index 0 with nothing visited.
		return doJoinsObjectArray(_array, new boolean[_array.length],
				secret_key, 0);
	}

}
