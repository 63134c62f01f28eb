// Stand-in for a Firestore document as the client hands it on: its fields, reached through the stored value's map.
package com.google.firebase.firestore;

import java.util.Map;

public final class Document {
	public final ObjectValue e;

	public Document(Map<String, Object> fields) {
		e = new ObjectValue(new Value(new MapValue(fields)));
	}

	public static final class ObjectValue {
		private final Value value;

		ObjectValue(Value value) {
			this.value = value;
		}

		public Value b() {
			return value;
		}
	}

	public static final class Value {
		private final MapValue map;

		Value(MapValue map) {
			this.map = map;
		}

		public MapValue s() {
			return map;
		}
	}

	public static final class MapValue {
		private final Map<String, Object> fields;

		MapValue(Map<String, Object> fields) {
			this.fields = fields;
		}

		public Map<String, Object> getFieldsMap() {
			return fields;
		}
	}
}
